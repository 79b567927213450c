/*
 * Holds the NP0009 node list and keeps the raw JSON of the most recent parse in a static field.
 * parseResult stores the text before delegating to the superclass, and NodeList entries can be
 * sorted by firstCode.
 */
package com.symetor.framework.transaction.openservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.symetor.framework.transaction.MbsTransactionResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class MbsNP0009Response extends MbsTransactionResponse {


    /**
     * Static, so all instances share it and each parseResult call overwrites it; the text is
     * stored before parsing, so it is kept even if the parse then fails.
     */
    public static String json = "";

    @Override
    public <T> T parseResult(String jsonStr) {
        MbsNP0009Response.json = jsonStr;
        return super.parseResult(jsonStr);
    }

    public ArrayList<NodeList> nodeList = new ArrayList<MbsNP0009Response.NodeList>();

    /**
     * Serves as its own Comparator: compare ignores the receiver and orders two entries by
     * firstCode using String.compareTo, so any instance such as new NodeList() can be passed to a
     * sort. A null firstCode throws NullPointerException.
     */
    public static class NodeList implements Parcelable, Comparator<NodeList>, Serializable {

        public String nodeName = "";
        public String nodeCode = "";
        public String firstCode = "";

        @Override
        public int compare(NodeList letterModel1, NodeList letterModel2) {
            return letterModel1.firstCode.compareTo(letterModel2.firstCode);
        }

        public static final Creator<NodeList> CREATOR = new Creator<NodeList>() {

            @Override
            public NodeList createFromParcel(Parcel source) {

                return new NodeList(source);
            }

            @Override
            public NodeList[] newArray(int size) {
                return new NodeList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nodeName, nodeCode and firstCode; the Parcel constructor must read them in this
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nodeName);
            dest.writeString(nodeCode);
            dest.writeString(firstCode);
        }

        public NodeList() {
        }

        protected NodeList(Parcel in) {
            this.nodeName = in.readString();
            this.nodeCode = in.readString();
            this.firstCode = in.readString();
        }

    }

}
