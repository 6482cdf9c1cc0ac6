/*
 * Holds a wallet's cash, redcash, tree and other limits and sums as strings, plus three lists of
 * entry beans, and can be passed through an Android Parcel. writeToParcel writes the eight strings
 * in one fixed order. The Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same order, so the two must always be changed together. The three nested entry
 * types can be parceled on their own with the same write-then-read pairing, but Wallet does not
 * write them, so a wallet rebuilt from a Parcel has null list fields. Apart from parceling, every
 * member is a plain getter or setter with no checks.
 */
package com.live.paopao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Wallet implements Parcelable {

    /**
     * Amounts and limits are kept as text, and nothing in this class parses them, so a value such
     * as "12.50" is stored and returned unchanged.
     */
    private String cash;
    private String redcash;
    private String tree_limit;
    private String other_limit;
    private String tree_redsum;
    private String tree_jdsum;
    private String other_redsum;
    private String other_jdsum;
    /**
     * These three lists are filled only through their setters, and the Parcel constructor leaves
     * them null. A wallet that went through a Parcel must have them set again before
     * getTree_redlist, getOther_red or getPopcashlist is iterated.
     */
    private List<TreeRedlistBean> tree_redlist;
    private List<OtherRedBean> other_red;
    private List<PopcashlistBean> popcashlist;

    // Only the string fields are parceled; the lists are not.
    protected Wallet(Parcel in) {
        // A Parcel carries no field names, so the reads must follow writeToParcel exactly. For
        // example, if tree_limit were read after other_limit, each field would receive the other's
        // value.
        cash = in.readString();
        redcash = in.readString();
        tree_limit = in.readString();
        other_limit = in.readString();
        tree_redsum = in.readString();
        tree_jdsum = in.readString();
        other_redsum = in.readString();
        other_jdsum = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild a Wallet. createFromParcel hands
     * the Parcel to the protected constructor, which is the class's only constructor.
     */
    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Java creates object
            // arrays; a size of 0 gives an empty array.
            return new Wallet[size];
        }
    };

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getRedcash() {
        return redcash;
    }

    public void setRedcash(String redcash) {
        this.redcash = redcash;
    }

    public String getTree_limit() {
        return tree_limit;
    }

    public void setTree_limit(String tree_limit) {
        this.tree_limit = tree_limit;
    }

    public String getOther_limit() {
        return other_limit;
    }

    public void setOther_limit(String other_limit) {
        this.other_limit = other_limit;
    }

    public String getTree_redsum() {
        return tree_redsum;
    }

    public void setTree_redsum(String tree_redsum) {
        this.tree_redsum = tree_redsum;
    }

    public String getTree_jdsum() {
        return tree_jdsum;
    }

    public void setTree_jdsum(String tree_jdsum) {
        this.tree_jdsum = tree_jdsum;
    }

    public String getOther_redsum() {
        return other_redsum;
    }

    public void setOther_redsum(String other_redsum) {
        this.other_redsum = other_redsum;
    }

    public String getOther_jdsum() {
        return other_jdsum;
    }

    public void setOther_jdsum(String other_jdsum) {
        this.other_jdsum = other_jdsum;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show in
     * this wallet; it is null if the setter never ran.
     */
    public List<TreeRedlistBean> getTree_redlist() {
        return tree_redlist;
    }

    public void setTree_redlist(List<TreeRedlistBean> tree_redlist) {
        this.tree_redlist = tree_redlist;
    }

    public List<OtherRedBean> getOther_red() {
        return other_red;
    }

    public void setOther_red(List<OtherRedBean> other_red) {
        this.other_red = other_red;
    }

    public List<PopcashlistBean> getPopcashlist() {
        return popcashlist;
    }

    public void setPopcashlist(List<PopcashlistBean> popcashlist) {
        this.popcashlist = popcashlist;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: cash first, other_jdsum last, matching the
        // constructor read for read. A null field is written as null and reads back as null.
        dest.writeString(cash);
        dest.writeString(redcash);
        dest.writeString(tree_limit);
        dest.writeString(other_limit);
        dest.writeString(tree_redsum);
        dest.writeString(tree_jdsum);
        dest.writeString(other_redsum);
        dest.writeString(other_jdsum);
    }

    /**
     * A list entry with date, source, amount and state as strings. It parcels all four fields on
     * its own, independently of Wallet.
     */
    public static class TreeRedlistBean implements Parcelable {

        private String date;
        private String source;
        private String amount;
        private String state;

        /**
         * Reads date, source, amount and state in the order writeToParcel writes them, so a new
         * field must be added at the same position in both.
         */
        protected TreeRedlistBean(Parcel in) {
            date = in.readString();
            source = in.readString();
            amount = in.readString();
            state = in.readString();
        }

        public static final Creator<TreeRedlistBean> CREATOR = new Creator<TreeRedlistBean>() {
            @Override
            public TreeRedlistBean createFromParcel(Parcel in) {
                return new TreeRedlistBean(in);
            }

            @Override
            public TreeRedlistBean[] newArray(int size) {
                return new TreeRedlistBean[size];
            }
        };

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(source);
            dest.writeString(amount);
            dest.writeString(state);
        }
    }

    /**
     * Same four-string layout and parceling as TreeRedlistBean, but a separate type. Its list
     * cannot be assigned to tree_redlist or passed where TreeRedlistBean is expected.
     */
    public static class OtherRedBean implements Parcelable {

        private String date;
        private String source;
        private String amount;
        private String state;

        protected OtherRedBean(Parcel in) {
            date = in.readString();
            source = in.readString();
            amount = in.readString();
            state = in.readString();
        }

        public static final Creator<OtherRedBean> CREATOR = new Creator<OtherRedBean>() {
            @Override
            public OtherRedBean createFromParcel(Parcel in) {
                return new OtherRedBean(in);
            }

            @Override
            public OtherRedBean[] newArray(int size) {
                return new OtherRedBean[size];
            }
        };

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(source);
            dest.writeString(amount);
            dest.writeString(state);
        }
    }

    /**
     * Unlike the other two entry types, this one has no source field: only date, amount and state
     * are parceled.
     */
    public static class PopcashlistBean implements Parcelable{

        private String date;
        private String amount;
        private String state;

        protected PopcashlistBean(Parcel in) {
            // Three reads; their count and order must match the three writes in writeToParcel
            // below.
            date = in.readString();
            amount = in.readString();
            state = in.readString();
        }

        public static final Creator<PopcashlistBean> CREATOR = new Creator<PopcashlistBean>() {
            @Override
            public PopcashlistBean createFromParcel(Parcel in) {
                return new PopcashlistBean(in);
            }

            @Override
            public PopcashlistBean[] newArray(int size) {
                return new PopcashlistBean[size];
            }
        };

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order date, amount, state mirrors the constructor above.
            dest.writeString(date);
            dest.writeString(amount);
            dest.writeString(state);
        }
    }
}
