/*
 * Holds the parsed form of a JSON object with an int "t" and a "data" object whose seven keys,
 * fri, mon, sat, sun, thu, tue and wed, each carry the same four int fields: pt, wt, ac and mc.
 * Gson fills the fields by reflection through the @SerializedName keys, not through the setters.
 * The setters let callers build or change an instance that Gson can write back out under the same
 * key names. Each nested object is reached by a getter chain, getData() and then the getter for
 * that key.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class BatteryManagerDpstiBean {

    @SerializedName("data")
    private DataDTO data;

    /**
     * Because t is a primitive int, it reads as 0 when the key is absent; a fractional value or
     * one outside the int range makes Gson's parse fail instead of being truncated.
     */
    @SerializedName("t")
    private int t;

    /**
     * Returns null when the JSON has no "data" key or gives it as null, so callers must check the
     * result before calling any per-key getter.
     */
    public DataDTO getData() {
        return data;
    }

    public int getT() {
        return t;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Stores the value as given; nothing checks its sign or range.
     */
    public void setT(int t) {
        this.t = t;
    }

    /**
     * Each of the seven fields has its own nested type even though the shapes match, so code that
     * walks all keys has to call each getter and handle each type separately; any key the JSON
     * omits leaves that field null.
     */
    public static class DataDTO {
        @SerializedName("fri")
        private FriDTO fri;
        @SerializedName("mon")
        private MonDTO mon;
        @SerializedName("sat")
        private SatDTO sat;
        @SerializedName("sun")
        private SunDTO sun;
        @SerializedName("thu")
        private ThuDTO thu;
        @SerializedName("tue")
        private TueDTO tue;
        @SerializedName("wed")
        private WedDTO wed;

        /**
         * Returns null when the "fri" key was absent, whatever the other six keys hold.
         */
        public FriDTO getFri() {
            return fri;
        }

        public MonDTO getMon() {
            return mon;
        }

        public SatDTO getSat() {
            return sat;
        }

        public SunDTO getSun() {
            return sun;
        }

        public ThuDTO getThu() {
            return thu;
        }

        public TueDTO getTue() {
            return tue;
        }

        public WedDTO getWed() {
            return wed;
        }

        /**
         * Passing null clears the key; with Gson's default settings a null field is left out of
         * the serialized JSON rather than written as null.
         */
        public void setFri(FriDTO fri) {
            this.fri = fri;
        }

        public void setMon(MonDTO mon) {
            this.mon = mon;
        }

        public void setSat(SatDTO sat) {
            this.sat = sat;
        }

        public void setSun(SunDTO sun) {
            this.sun = sun;
        }

        public void setThu(ThuDTO thu) {
            this.thu = thu;
        }

        public void setTue(TueDTO tue) {
            this.tue = tue;
        }

        public void setWed(WedDTO wed) {
            this.wed = wed;
        }

        /**
         * The 0 initializers match the int default, so after parsing, an absent key and an
         * explicit 0 look the same; for example {"pt":5} gives pt=5 and wt=ac=mc=0.
         */
        public static class FriDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            /**
             * No range check: negative or zero values are stored as given and serialized
             * unchanged.
             */
            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Same four keys and defaults as FriDTO, but the types are unrelated, so a MonDTO cannot
         * be passed where a FriDTO is expected.
         */
        public static class MonDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Mirrors FriDTO field for field; a change to the key set has to be repeated in all seven
         * nested types to keep the JSON shape uniform.
         */
        public static class SatDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Missing keys inside a present "sun" object read as 0, while a missing "sun" object
         * itself reads as null from getSun().
         */
        public static class SunDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Another copy of the four-counter layout, read under the "thu" key.
         */
        public static class ThuDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Read under the "tue" key, with the same 0 defaults.
         */
        public static class TueDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }

        /**
         * Last of the seven copies; Gson matches keys by exact case by default, so a key spelled
         * "PT" instead of "pt" leaves the field at 0.
         */
        public static class WedDTO {
            @SerializedName("pt")
            private int pt = 0;
            @SerializedName("wt")
            private int wt = 0;
            @SerializedName("ac")
            private int ac = 0;
            @SerializedName("mc")
            private int mc = 0;

            public int getAc() {
                return ac;
            }

            public int getMc() {
                return mc;
            }

            public int getPt() {
                return pt;
            }

            public int getWt() {
                return wt;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public void setPt(int pt) {
                this.pt = pt;
            }

            public void setWt(int wt) {
                this.wt = wt;
            }
        }
    }
}
