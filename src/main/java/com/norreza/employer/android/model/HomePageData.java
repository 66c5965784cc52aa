/*
 * Holds one home-page entry (ids, names, title, link, image) that can also carry a nested list of
 * entries of the same type, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The nested list is
 * written and rebuilt through the same CREATOR, so each child serialises its own children
 * recursively. It extends the banner library's SimpleBannerInfo, so instances can be handed to a
 * banner view.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePageData extends SimpleBannerInfo implements Parcelable
{

    private String g_id;
    private String g_name;
    private String indus_pid;
    private String indus_id;
    private String indus_name;
    private String enterprise_id;
    private String title;
    private String link_url;
    private String img;
    /**
     * Starts as an empty list for objects built with the no-arg constructor. After unparcelling it
     * is whatever createTypedArrayList returns, which is null when null was written, and setList
     * may also store null.
     */
    private List<HomePageData> list = new ArrayList<>();

    public static final Creator<HomePageData> CREATOR = new Creator<HomePageData>()
    {
        @Override
        public HomePageData createFromParcel(Parcel source)
        {
            return new HomePageData(source);
        }

        @Override
        public HomePageData[] newArray(int size)
        {
            return new HomePageData[size];
        }
    };

    public HomePageData()
    {
    }

    /**
     * Read order must match writeToParcel field for field; reordering either side shifts every
     * later string into the wrong field.
     */
    protected HomePageData(Parcel in)
    {
        this.g_id = in.readString();
        this.g_name = in.readString();
        this.indus_pid = in.readString();
        this.indus_id = in.readString();
        this.indus_name = in.readString();
        this.enterprise_id = in.readString();
        this.title = in.readString();
        this.link_url = in.readString();
        this.img = in.readString();
        // Uses HomePageData.CREATOR, so each element is rebuilt by this same constructor, nested
        // lists included.
        this.list = in.createTypedArrayList(HomePageData.CREATOR);
    }

    public String getEnterprise_id()
    {
        return enterprise_id;
    }

    public void setEnterprise_id(String enterprise_id)
    {
        this.enterprise_id = enterprise_id;
    }

    public String getG_id()
    {
        return g_id;
    }

    public void setG_id(String g_id)
    {
        this.g_id = g_id;
    }

    public String getG_name()
    {
        return g_name;
    }

    public void setG_name(String g_name)
    {
        this.g_name = g_name;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getIndus_id()
    {
        return indus_id;
    }

    public void setIndus_id(String indus_id)
    {
        this.indus_id = indus_id;
    }

    public String getIndus_name()
    {
        return indus_name;
    }

    public void setIndus_name(String indus_name)
    {
        this.indus_name = indus_name;
    }

    public String getIndus_pid()
    {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid)
    {
        this.indus_pid = indus_pid;
    }

    public String getLink_url()
    {
        return link_url;
    }

    public void setLink_url(String link_url)
    {
        this.link_url = link_url;
    }

    public List<HomePageData> getList()
    {
        return list;
    }

    public void setList(List<HomePageData> list)
    {
        this.list = list;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.g_id);
        dest.writeString(this.g_name);
        dest.writeString(this.indus_pid);
        dest.writeString(this.indus_id);
        dest.writeString(this.indus_name);
        dest.writeString(this.enterprise_id);
        dest.writeString(this.title);
        dest.writeString(this.link_url);
        dest.writeString(this.img);
        // writeTypedList calls writeToParcel on each element, so nested lists are written
        // depth-first into the same parcel.
        dest.writeTypedList(this.list);
    }

    /**
     * Always returns null; the image path held in img is not exposed through this banner hook.
     */
    @Override
    public Object getXBannerUrl()
    {
        return null;
    }
}
