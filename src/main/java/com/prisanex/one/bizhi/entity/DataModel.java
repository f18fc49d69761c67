/*
 * Supplies fixed lists of image items for a multi-type list adapter. Each item pairs a drawable
 * resource with a view type, and getItemType passes that type to BaseRecyclerViewAdapterHelper so
 * the adapter can choose a layout per row. The two static factories build a new list on every
 * call, so callers may change what they get back.
 */
package com.prisanex.one.bizhi.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prisanex.one.bizhi.R;

import java.util.ArrayList;
import java.util.List;

public class DataModel implements MultiItemEntity {

    /**
     * The constructor never sets this, so it stays 0 unless setId is called.
     */
    private int id;
    /**
     * Drawable resource id, kept boxed so it may be null.
     */
    private Integer img;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataModel(Integer img, int type) {
        this.img = img;
        this.type = type;
    }

    /**
     * Six items, all of type 1.
     */
    public static List<DataModel> getTopData() {
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel(R.mipmap.draw1_icon, 1));
        list.add(new DataModel(R.mipmap.draw2_icon, 1));
        list.add(new DataModel(R.mipmap.draw3_icon, 1));
        list.add(new DataModel(R.mipmap.draw4_icon, 1));
        list.add(new DataModel(R.mipmap.draw5_icon, 1));
        list.add(new DataModel(R.mipmap.draw6_icon, 1));
        return list;
    }

    /**
     * Fourteen items: ic_1 and ic_3 are type 1 and the other twelve are type 2, so only those two
     * rows get the type-1 layout.
     */
    public static List<DataModel> getDownData() {
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel(R.mipmap.ic_1, 1));
        list.add(new DataModel(R.mipmap.ic_2, 2));
        list.add(new DataModel(R.mipmap.ic_3, 1));
        list.add(new DataModel(R.mipmap.ic_4, 2));
        list.add(new DataModel(R.mipmap.ic_5, 2));
        list.add(new DataModel(R.mipmap.ic_6, 2));
        list.add(new DataModel(R.mipmap.ic_7, 2));
        list.add(new DataModel(R.mipmap.ic_8, 2));
        list.add(new DataModel(R.mipmap.ic_9, 2));
        list.add(new DataModel(R.mipmap.ic_10, 2));
        list.add(new DataModel(R.mipmap.ic_11, 2));
        list.add(new DataModel(R.mipmap.ic_12, 2));
        list.add(new DataModel(R.mipmap.ic_13, 2));
        list.add(new DataModel(R.mipmap.ic_14, 2));
        return list;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
