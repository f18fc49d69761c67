/*
 * Fragment that only supplies fragment_blank as its layout, and its widget-initialization hook
 * does nothing.
 */
package com.prisanex.one.bizhi.fragment

import com.prisanex.one.bizhi.R
import com.prisanex.one.bizhi.base.BaseFragment

class BlankFragment:BaseFragment() {

    override fun initKotlinWidget() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
