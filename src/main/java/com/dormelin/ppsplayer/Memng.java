/*
 * Keeps a debug-only registry of tracked objects in four parallel 1024-slot static arrays, and
 * logs each insert and remove. Every entry point returns at once unless setDebug(true) was called,
 * and init allocates the arrays under that same condition. Live entries stay packed in slots 0 to
 * mtotalnum-1, so insert scans only up to mtotalnum and remove fills a freed slot from the last
 * one.
 */
package com.dormelin.ppsplayer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Memng{

    public static  boolean minit=false;
    public static  String[] mname;//声明数组
    public static  Object  maddress[];//声明数组

    public static int  mtotalnum;
    public static  int msize[];//声明数组
    public static  boolean  mused[];
    public static String mTAG ="mrsdk-memng-java";
    private static boolean sDebug;

    public static void init(){
        if(sDebug && !minit ) {
            mname=new String[1024];
            maddress=new Object[1024];
            msize=new int[1024];
            mused=new boolean[1024];
            minit=true;
        }
    }

    public static  synchronized void insert( String name, Object address,int size){
        if(!sDebug){
            return;
        }
        init();
        // Because entries are packed, the first free slot is at most index mtotalnum. When all
        // 1024 slots are in use, the entry is dropped and only logged.
        for (int i=0;i<mtotalnum+1 && i<mused.length;i++) {
            if(!mused[i]){
                mname[i]=name;
                maddress[i]=address;
                msize[i]=size;
                mused[i]=true;
                mtotalnum=mtotalnum+1;
                fenrofenLog.getInstance().print(1,mTAG,"malloc [No:"+i+"] [Name:"+name+"] [address:"+address+"] [size:"+size+"]");
                return;
            }

        }
        fenrofenLog.getInstance().print(1,mTAG,"malloc over 1024");

    }

    public static  synchronized void printMem(){
        if(!sDebug){
            return;
        }
        init();
        fenrofenLog.getInstance().print(1,mTAG,"[mem]=======================start java mem num:"+mtotalnum+"=======================");
        int total=0;
        for (int i=0;i<mtotalnum;i++) {
            if(mused[i]){
                fenrofenLog.getInstance().print(1,mTAG,"[mem] [No:"+i+"] [Name:"+mname[i]+"] [address:"+maddress[i]+"] [size:"+msize[i]+"]");
                total=total+msize[i];
            }

        }
        NumberFormat df = new DecimalFormat("###.00");
        // Prints the total in megabytes with two decimals, so 1,572,864 bytes prints 1.50.
        fenrofenLog.getInstance().print(1,mTAG,"[mem]=======================end leak:"+df.format((float)total/1024.0/1024.0)+"M=======================");
    }
    public static  synchronized void remove( Object address){
        if(!sDebug){
            return;
        }
        init();
        for (int i=0;i<mtotalnum;i++) {
            // Matches by reference, and only the first match is removed.
            if(mused[i]&&(maddress[i]==address)){
                fenrofenLog.getInstance().print(1,mTAG,"free mem [No:"+i+"] [Name:"+mname[i]+"] [address:"+maddress[i]+"] [size:"+msize[i]+"]");

                // Moves the last entry into the freed slot and shrinks the count. The slot's used
                // flag stays true because the slot now holds that entry, unless the freed slot was
                // itself the last one.
                maddress[i]= maddress[mtotalnum-1];
                mname[i]=mname[mtotalnum-1];
                msize[i]=msize[mtotalnum-1];
                mused[mtotalnum-1]=false;
                mtotalnum=mtotalnum-1;
                return;
            }

        }
        fenrofenLog.getInstance().print(1,mTAG,"not find mem:"+address);

    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
