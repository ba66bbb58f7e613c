/*
 * Connects a caller that feeds encoded video to a PPSStreamDecoderCore, which decodes onto a
 * PPSGLSurfaceView's surface. The expected order is setGLsurfaceView, then setwidth, setheight and
 * setFormat, then startStream2. After that the caller repeatedly fills the shared direct buffer
 * and calls feedframe and renderframe, and finishes with end, flush or stopstream2.
 * streamplayingFlag gates the decoder calls, so outside a started stream they only log and return
 * -1. When the decoder reports a drawn frame, onFrameAvailable asks the view to render.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPSMediaCodec implements PPSDecodeFrameAvailableListener{
    private final static String TAG="mrsdk-MediaCodec-j";
	private int mformat;
    private int mheight;
    private int mwidth;
    private PPSGLSurfaceView glSurfaceView=null;
    /**
     * Replaced by each successful view setup in startStream2 and set to null by stopstream2. It is
     * read only while streamplayingFlag is true.
     */
    PPSStreamDecoderCore streamdecoder=null;

    boolean streamplayingFlag=false;
    private boolean enable;
    /**
     * The caller writes one encoded frame here, and feedframe passes it on with length len, so a
     * frame must fit in 1,048,576 bytes.
     */
    public  ByteBuffer buffer;
    public static String codecinfo="ffmeg3.1.0";
    /**
     * 所有的解码器，全局控制
     */
    private static boolean globalEnable=true;

    /**
     * 是否启用，完全避免真正的使用硬解，直接返回软解的结果
     * @return true启用，false停用
     */
    public static boolean isGlobalEnable() {
        return globalEnable;
    }

    public static void setGlobalEnable(boolean au) {
        globalEnable = au;
    }
    private boolean realEnableHard(){
        return isGlobalEnable() && isEnable();
    }

	public PPSMediaCodec(){
        // Each instance copies the global switch when it is built. realEnableHard still checks the
        // live global value as well.
        enable=globalEnable;
        buffer=ByteBuffer.allocateDirect(1024*1024);

    }
    public int IsSupportH264Size(int w,int h) {
        return IsSupportMimeTypeAndSizeDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,w,h);
    }
    public int IsSupportHevcSize(int w,int h) {
        return IsSupportMimeTypeAndSizeDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC,w,h);
    }
    public void destroy() {
        glSurfaceView = null;
    }

    public synchronized int end(){
        if(streamplayingFlag){
            return streamdecoder.end();
        }else{
            Log.e(TAG,"invalid call renderframe():");
        }
        return -1;
    }

    // 投喂数据
    public synchronized int feedframe(int len, long pst, boolean keyFrame ){
        if(streamplayingFlag) {
            // Until the decoder has rendered its first frame, input goes through its first-render
            // path instead of the normal input queue.
            if(streamdecoder.isFirstRender==0){
                return streamdecoder.feedforfirstrender(buffer,len,pst,keyFrame);
            }else{
                return streamdecoder.queueinputbuffer(buffer,len,pst,keyFrame);

            }

            }else{
                Log.e(TAG,"invalid call update():"+len);
            }
        return -1;
    }

    public synchronized int flush(){
        if(streamplayingFlag){
            return streamdecoder.flush();
        }else{
            Log.e(TAG,"invalid call renderframe():");
        }
        return -1;
    }

    public boolean isEnable() {
        return enable;
    }
    /**
     * Pan requests go to the view's renderer. -1 means no view or renderer is attached, and zoom3
     * works the same way.
     */
    public synchronized int move3(float dtx, float dty, float width, float height)  {
        if(glSurfaceView!=null&&glSurfaceView.renderer!=null){
               return glSurfaceView.renderer.move3(dtx, dty, width, height);
        }
        return -1;
    }
    @Override
    public void onFrameAvailable(long presentationTime) {
	    if(glSurfaceView!=null){
	    	glSurfaceView.requestRender();
        }
    }

    public synchronized int renderframe(boolean render){
        if(streamplayingFlag) {
            // Once end of stream has been sent, output is drained even before any first render so
            // remaining frames come out. Otherwise nothing is drained before the first render, and
            // the call returns -1.
            if(streamdecoder.isEndSent){
                return (streamdecoder.drainoutputbuffer(render));

            }

            if(streamdecoder.isFirstRender==0){
                return -1;
            }
            return (streamdecoder.drainoutputbuffer(render));

        }else{
            Log.e(TAG,"invalid call renderframe():");
        }
        return -1;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public  void setFormat(int format){
    	    mformat=format;
        if(glSurfaceView!=null){
            glSurfaceView.resetRender();

        }
    }
    	public synchronized int setGLsurfaceView(PPSGLSurfaceView glSurfaceView){
            // Links the view back to this codec and resets its renderer. If a stream is already
            // running, the decoder's output moves to the new view's surface, and any failure there
            // is ignored.
            glSurfaceView.codec=this;
            this.glSurfaceView=glSurfaceView;
            glSurfaceView.resetRender();
            fenrofenLog.getInstance().print(1,TAG,"setGLsurfaceView:"+this.glSurfaceView);


            if(streamplayingFlag){
                fenrofenLog.getInstance().print(1,TAG,"【Dynamically】 setGLsurfaceView:"+this.glSurfaceView);

                try {
                    streamdecoder.mCodec.setOutputSurface(this.glSurfaceView.surface);
                }catch (Exception w){
                }
            }
            return 0;
        }
    	/**
    	 * Both size setters forward the value to the view, so setGLsurfaceView must have been
    	 * called first.
    	 */
    	public void setheight(int h){
            mheight=h;
            glSurfaceView.setVideoHeight(h);
        }

        public void setwidth(int w){
            mwidth=w;
            glSurfaceView.setVideoWidth(w);
        }
        //视频流模式---以字节流来处理----------
        public synchronized  int startStream2(){
            int ret=0;
            fenrofenLog.getInstance().print(1,TAG,"startStream2");

            // Returns -2 without touching the decoder when there is no view or the size is not
            // positive. Any earlier decoder is stopped before a new one is built on the view's
            // surface, and -1 means createCodec2 rejected mformat.
            if(glSurfaceView==null||mwidth<=0||mheight<=0){
                ret=-2;
            }else {
                if(streamdecoder!=null){
                    fenrofenLog.getInstance().print(1,TAG,"startStream2-stop2");
                    streamdecoder.stop2();
                    streamdecoder=null;
                    streamplayingFlag = false;
                }
                streamdecoder = new PPSStreamDecoderCore(glSurfaceView.surface);
                streamdecoder.setFrameAvailableListener(this);
                streamdecoder.setheight(mheight);
                streamdecoder.setwidth(mwidth);
                streamdecoder.setGlRenderStr(glSurfaceView.getGlRender());
                if (streamdecoder.createCodec2(mformat)) {
                    ret = 0;
                    streamplayingFlag = true;
                    streamdecoder.isPlaying = true;
                }else{
                    ret=-1;
                }

            }
            if(ret<0){
                fenrofenLog.getInstance().e(TAG,"startStream2-PPSStreamDecoderCore. ret=["+ret);
            }
            return ret;

        }
        public synchronized void stopstream2(){
            // Exceptions from stopping the decoder are logged and swallowed. In that case the flag
            // and the decoder reference keep their old values.
            try {
				fenrofenLog.getInstance().print(1,TAG,"stopstream2");
                if(streamplayingFlag){
                	fenrofenLog.getInstance().print(1,TAG,"stopstream2-stop2");

                    streamdecoder.stop2();
                    streamplayingFlag=false;
                    streamdecoder=null;
                }
            }catch(IllegalStateException e){
                Log.e(TAG,e.toString());
            }catch(Exception e){
                Log.e(TAG,e.toString());
            }
        }

    public synchronized int zoom3(float factor, float width, float height){
        if(glSurfaceView!=null&&glSurfaceView.renderer!=null){
               return glSurfaceView.renderer.zoom3(factor, width, height);
        }
        return -1;
    }

    private  int IsSupportMimeTypeAndSizeDecoder(String mimeType,int w,int h) {

        // If hardware decoding is off globally or on this instance, returns 0 without querying
        // MediaCodecList.
        if(!realEnableHard()){
            Log.w(TAG, "force :IsSupportMimeTypeAndSizeDecoder false");
            return 0;
        }
        // Android系统的MediaCodecInfo
        for (int j = 0; j < MediaCodecList.getCodecCount(); j++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);
            // 判断是否是编码器
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            if(types==null){
                continue;
            }

            // Checks each decoder that lists the MIME type and skips those without video
            // capabilities. The first whose size range admits w by h returns 1 and stores its name
            // in codecinfo. A request for 3840x2160 returns 0 if no decoder allows that size.
            for (String type : types) {

                if (mimeType.equalsIgnoreCase(type)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);

                    MediaCodecInfo.VideoCapabilities videoCapabilities= capabilities.getVideoCapabilities();
                    if(videoCapabilities==null){
                        continue;
                    }
                    boolean bret=videoCapabilities.isSizeSupported(w,h);
                    if(bret){
                        String s="codecName:"+codecInfo.getName()+"\tisEncoder:"+codecInfo.isEncoder()+" "+w+"x"+h+":"+bret;
                        fenrofenLog.getInstance().print(1,TAG,s);
                        codecinfo=codecInfo.getName();
                        return 1;
                    }


                }
            }

        }
        return 0;
    }

}
