/*
 * Parcelable record of one talent category entry on the home page, holding five strings: gid,
 * indus_id, title, g_name and indus_name. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the strings in the same order writeToParcel writes them.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageTalentSortData implements Parcelable
{

    private String gid;
    private String indus_id;
    private String title;
    private String g_name;
    private String indus_name;

    public static final Creator<HomePageTalentSortData> CREATOR = new Creator<HomePageTalentSortData>()
    {
        @Override
        public HomePageTalentSortData createFromParcel(Parcel source)
        {
            return new HomePageTalentSortData(source);
        }

        @Override
        public HomePageTalentSortData[] newArray(int size)
        {
            return new HomePageTalentSortData[size];
        }
    };

    public HomePageTalentSortData()
    {
    }

    /**
     * Reads gid, indus_id, title, g_name, indus_name in that order; adding a field means inserting
     * it at the same position here and in writeToParcel.
     */
    protected HomePageTalentSortData(Parcel in)
    {
        this.gid = in.readString();
        this.indus_id = in.readString();
        this.title = in.readString();
        this.g_name = in.readString();
        this.indus_name = in.readString();
    }

    public String getG_name()
    {
        return g_name;
    }

    public void setG_name(String g_name)
    {
        this.g_name = g_name;
    }

    public String getGid()
    {
        return gid;
    }

    public void setGid(String gid)
    {
        this.gid = gid;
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
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the contract for the Parcel constructor; null strings are written as null
        // and read back as null.
        dest.writeString(this.gid);
        dest.writeString(this.indus_id);
        dest.writeString(this.title);
        dest.writeString(this.g_name);
        dest.writeString(this.indus_name);
    }
}
