package com.prisanex.one.bizhi.entity;

import com.prisanex.one.bizhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture lists the tabs show. Every entry is a bundled asset (src/main/assets/meme/1..6.png)
 * that Glide and the preview load; the same few pictures serve every list in another order.
 */
public class MemeModel {

    private static List<String> assets(int... numbers) {
        List<String> list = new ArrayList<>();
        for (int n : numbers) {
            list.add("file:///android_asset/meme/" + n + ".png");
        }
        return list;
    }

    // 首页：横向列表
    public static List<String> getDatas1() {
        return assets(1, 2, 3, 4, 5, 6);
    }

    // 首页：两列网格
    public static List<String> getDatas2() {
        return assets(6, 5, 4, 3, 2, 1);
    }

    public static List<String> getDatas3() {
        return assets(2, 4, 6, 1, 3, 5);
    }

    public static List<String> getDatas4() {
        return assets(5, 3, 1, 6, 4, 2);
    }

    // 卡通动漫
    public static List<String> getDatas5() {
        return assets(1, 3, 5, 2);
    }

    // 热门影视
    public static List<String> getDatas6() {
        return assets(2, 4, 6, 3);
    }

    // 植物花卉
    public static List<String> getDatas7() {
        return assets(4, 1, 5, 6);
    }

    // 游戏场景
    public static List<String> getDatas8() {
        return assets(6, 2, 1, 4);
    }

    // 表情包：横向列表
    public static List<String> getDatas9() {
        return assets(3, 6, 2, 5, 1, 4);
    }

    // 表情包：内置表情图（drawable id）
    public static List<Integer> getMemes() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.ic_1);
        list.add(R.mipmap.ic_2);
        list.add(R.mipmap.ic_3);
        list.add(R.mipmap.ic_4);
        list.add(R.mipmap.ic_5);
        list.add(R.mipmap.ic_6);
        list.add(R.mipmap.ic_7);
        list.add(R.mipmap.ic_8);
        list.add(R.mipmap.ic_9);
        return list;
    }
}
