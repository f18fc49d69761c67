package com.prisanex.one.bizhi;

/**
 * A special class that we scan for to decide whether to attach the DataBinderMapper or not.
 */
public class DataBindingTriggerClass {
}
