/*
 * Singleton that turns requests about input sources, windows, signal state, MHL, teletext and
 * closed captions into commands for the shared HitvManager. It uses two transports. Multi-value
 * calls go through invoke with an obtained request Parcel: a command code first, then the
 * arguments, with results read back from a reply Parcel in a fixed order. Single-integer calls go
 * through the excuteCommandSet and excuteCommandGet shortcuts. The class keeps no state of its own
 * beyond the singleton and a native context copied at construction, and most methods log their
 * inputs together with the status text from retStatu.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SourceManager;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

/**
 * Callers reach this class only through getInstance, because the constructor is private.
 */
public class SourceManagerImpl extends SourceManager{
	/**
	 * Must be volatile for the double-checked locking in getInstance, so a thread that skips the
	 * lock never sees a partly built instance.
	 */
	private static volatile SourceManagerImpl sourceManagerImplinstance;
	private static final String TAG = "HiMW@SourceManagerImpl";
    /**
     * Copied once from HitvManager when the singleton is built and not refreshed afterwards.
     */
    private long mNativeContext;
    private static final boolean DEBUG = false;

	//RCP key values sent to the MHL device
    static final int RCP_KEY_SELECT     = 0;
    static final int RCP_KEY_UP         = 1;
    static final int RCP_KEY_DOWN       = 2;

    static final int RCP_KEY_LEFT       = 3;
    static final int RCP_KEY_RIGHT      = 4;
    static final int RCP_KEY_ROOT_MENU  = 5;

    static final int RCP_KEY_EXIT       = 6;
    static final int RCP_KEY_PLAY       = 7;
    static final int RCP_KEY_STOP       = 8;

    static final int RCP_KEY_PAUSE      = 9;
    static final int RCP_KEY_REWIND     = 10;
    static final int RCP_KEY_FAST_FWD   = 11;

    /**
     * This is the fallback value that sendRcpKey sends for any Android key code it does not map.
     */
    static final int RCP_KEY_BUTT       = 12;
    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static SourceManagerImpl getInstance() {
	 	if(sourceManagerImplinstance == null){
			synchronized(SourceManagerImpl.class){
				if(sourceManagerImplinstance == null){
					sourceManagerImplinstance = new SourceManagerImpl();
				}
			}
		}

		return sourceManagerImplinstance;
	}

    /**
     * Runs HitvManager.getInstance, so the HitvManager singleton has to be able to supply its
     * native context at the moment this class is first requested.
     */
    private SourceManagerImpl(){	
		mNativeContext = HitvManager.getInstance().getNativeContext();		
	}

    /**
     * Builds a log suffix from a status code, where only 0 counts as success. For example, ret =
     * -1 yields ", execute failed   ret = -1".
     */
    private String retStatu(int ret){
        return  ((0==ret)?", execute successed":", execute failed")+"   ret = "+ret;
    }

    /**
     * Passes -1 as the channel argument and otherwise behaves exactly like the three-argument
     * overload.
     */
    public int selectSource(int srcId, int mainWindow){
        int ret = selectSource(srcId, mainWindow, -1);
        return ret;
    }
    /**
     * Writes the request as command code, srcId, mainWindow and atvChannelId, in that order. The
     * reply is never read, so the return value is invoke's status.
     */
    public int selectSource(int srcId, int mainWindow, int atvChannelId){
        Parcel SrcParome;
        Parcel reply ;
        int ret = 0;

        SrcParome =  Parcel.obtain();
        reply =  Parcel.obtain();

        // The order of these writes is the wire layout, so the receiving side must read them in
        // the same order.
        SrcParome.writeInt(28672);
        SrcParome.writeInt(srcId);
        SrcParome.writeInt(mainWindow);
        SrcParome.writeInt(atvChannelId);
        ret = HitvManager.getInstance().invoke(SrcParome, reply);
        SrcParome.recycle();
        reply.recycle();
        Log.i(TAG,"selectSource, srcId:"+srcId+", mainWindow:"+mainWindow+", atvChannelId:"+atvChannelId+retStatu(ret));
        return ret;
    }

    /**
     * The boolean is flattened to 1 or 0 because the Parcel carries only ints here, and it follows
     * srcId in the request.
     */
    public int deselectSource(int srcId, boolean bDestroy){
        Parcel SrcParome;
        Parcel reply ;
        int ret = 0;

        SrcParome =  Parcel.obtain();
        reply =  Parcel.obtain();

        int destroy = bDestroy?1:0;
        SrcParome.writeInt(28673);
        SrcParome.writeInt(srcId);
        SrcParome.writeInt(destroy);
        ret = HitvManager.getInstance().invoke(SrcParome, reply);
        SrcParome.recycle();
        reply.recycle();
        Log.i(TAG,"deselectSource, srcId:"+srcId+", destroy:"+bDestroy+retStatu(ret));
        return ret;
    }

	
    /**
     * Sends x, y, w and h followed by the window id. The variable named length holds invoke's
     * status code, which is also what the method returns.
     */
    public int setWindowRect(RectInfo rectInfo, int windowId){
        Parcel SrcParome;
        Parcel reply ;
    	SrcParome =  Parcel.obtain();
		reply =  Parcel.obtain();
        int length = 0;

    	SrcParome.writeInt(28675);
		SrcParome.writeInt(rectInfo.getX());
		SrcParome.writeInt(rectInfo.getY());
		SrcParome.writeInt(rectInfo.getW());
		SrcParome.writeInt(rectInfo.getH());
        SrcParome.writeInt(windowId);
		length = HitvManager.getInstance().invoke(SrcParome, reply);
        Log.i(TAG,"setWindowRect, Window:"+windowId+rectInfo.toString()+ retStatu(length));
        SrcParome.recycle();
	    reply.recycle();
        return length;
	}

	
	/**
	 * Reads exactly four ints from the reply, as x, y, w and h, whatever status invoke returned.
	 * The status is only logged, so callers cannot tell a failed call from a real rectangle.
	 */
	public RectInfo getWindowRect(int windowId){
        Parcel SrcParome;
        Parcel reply ;
	    SrcParome =  Parcel.obtain();
		reply =  Parcel.obtain();
        int length = 0;
        RectInfo rectInfo = new RectInfo();
        
    	SrcParome.writeInt(28676);
        SrcParome.writeInt(windowId);
    	length = HitvManager.getInstance().invoke(SrcParome, reply);
        rectInfo.setX(reply.readInt());
        rectInfo.setY(reply.readInt());
        rectInfo.setW(reply.readInt());
        rectInfo.setH(reply.readInt());
        Log.i(TAG,"getWindowRect, Window:"+windowId+rectInfo.toString()+retStatu(length));
        SrcParome.recycle();        
	    reply.recycle();
       
	    return rectInfo ;
	}

    /**
     * Sends the flag as 1 or 0 through the single-value setter.
     */
    public int enableDualDisplay(boolean enable) {
        int ret;

        ret = HitvManager.getInstance().excuteCommandSet(28685, enable ? 1:0);
        Log.i(TAG,"enableDualDisplay, enable:"+enable+retStatu(ret));
        return ret;
    }

    /**
     * Sends two values in order: the left flag as 1 or 0, then the window id.
     */
    public int setDisplayOnLeft(boolean onleft, int window) {
        int ret;

        ret = HitvManager.getInstance().excuteCommandSet(28686, onleft ? 1:0, window);
        Log.i(TAG,"setDisplayOnLeft, left:"+onleft+", mainWindow:"+window+retStatu(ret));
        return ret;
    }

    public int setFocusWindow(int window){
        int ret;
        
        ret = HitvManager.getInstance().excuteCommandSet(28687, window);
        Log.i(TAG,"setFocusWindow, mainWindow:"+window+retStatu(ret));
        return ret;
	}


    /**
     * The status from invoke is overwritten by the first int of the reply, so the result is always
     * that reply value and never a status. Unlike the other Parcel methods, nothing is logged
     * here.
     */
    public int getCurSourceId(int window) {
        Parcel SrcParome;
        Parcel reply ;
        int ret = 0;

        SrcParome =  Parcel.obtain();
        reply =  Parcel.obtain();

        SrcParome.writeInt(28674);
        SrcParome.writeInt(window);
        ret = HitvManager.getInstance().invoke(SrcParome, reply);
        ret = reply.readInt();
        return ret;
    }

    
	/**
	 * Logs at verbose level while its neighbours use info, and returns the raw value from the
	 * getter.
	 */
	public int getSelectSourceId(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28677);
        Log.v(TAG,"getSelectSourceId, SourceId:"+ret);
        return ret;
	};
    
	/**
	 * The value goes through unchanged, and the return is the setter's status.
	 */
	public int setBootSource(int value){
        int ret;
        ret = HitvManager.getInstance().excuteCommandSet(28678, value);
        Log.i(TAG,"setBootSource, SourceId:"+value+retStatu(ret));
        return ret;
	};
    
	public int getBootSource(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28679);
        Log.i(TAG,"getBootSource, SourceId:"+ret);
        return ret;
	};
    
	/**
	 * The reply is a count followed by that many ints. For example, a reply of 3, a, b, c yields
	 * [a, b, c], and a count of 0 or below yields an empty list because the loop never runs.
	 */
	public ArrayList<Integer> getSourceList(){
        ArrayList<Integer> sourcelist = new ArrayList<Integer>();
        Parcel SrcParome;
        Parcel reply ;
		SrcParome =  Parcel.obtain();
		reply =  Parcel.obtain();
        int ret;
        int lenght = 0;

		SrcParome.writeInt(28680);
		ret = HitvManager.getInstance().invoke(SrcParome, reply); 
		lenght = reply.readInt();
        Log.i(TAG,"getSourceList, lenght:"+lenght+retStatu(ret));
		for (int i = 0; i < lenght; i ++) { 
			sourcelist.add(reply.readInt());
		  }
		SrcParome.recycle();
		reply.recycle();
        return sourcelist;
	};

    /**
     * This reply has no count prefix. Ints are read until dataAvail reports nothing left, so the
     * list length depends on the reply size alone, and lenght is both the logging index and the
     * final count.
     */
    public ArrayList<Integer> getAvailSourceList(){
        ArrayList<Integer> availsourcelist = new ArrayList<Integer>();
        Parcel SrcParome ;
        Parcel reply ;
        SrcParome =  Parcel.obtain();
        reply =  Parcel.obtain();

        int ret = 0;
        int lenght = 0;

        SrcParome.writeInt(28681);
        ret = HitvManager.getInstance().invoke(SrcParome, reply);

        // If the reply ended with fewer than four bytes left, dataAvail would stay nonzero while
        // readInt could not use a whole int. The loop relies on the reply being a whole number of
        // ints.
        while(reply.dataAvail()!=0) {
            availsourcelist.add(reply.readInt());
            Log.i(TAG,"getAvailSourceList, source["+lenght+"]:"+String.valueOf(availsourcelist.get(lenght)));
            lenght++;
        }

        Log.i(TAG,"getAvailSourceList, length:"+lenght+retStatu(ret));

        SrcParome.recycle();
        reply.recycle();
        return availsourcelist;
    }

    
    /**
     * Reads ten ints in this fixed order: width, height, frame, interlace, HDMI format, 3D format,
     * colour space, MHL, bit width and audio. Reordering any read shifts every later field.
     */
    public TimingInfo getTimingInfo(){
        Parcel SrcParome ;
        Parcel reply ;
	    SrcParome =  Parcel.obtain();
		reply =  Parcel.obtain();
		int ret = 0;
        TimingInfo timing = new TimingInfo();
    	SrcParome.writeInt(28682);
    	ret = HitvManager.getInstance().invoke(SrcParome, reply);
        
        timing.setiWidth(reply.readInt());
        timing.setiHeight(reply.readInt());
        timing.setiFrame(reply.readInt());

        // The interlace, MHL and audio flags are true only when the value is exactly 1. A value of
        // 2, for example, reads as false.
        boolean bInterlace = (1 == reply.readInt());
        timing.setbInterlace(bInterlace);
        timing.setiHDMIFmt(reply.readInt());
        timing.setI3dFmt(reply.readInt());
        timing.setiColorSpace(reply.readInt());

        boolean bMHL = (1 == reply.readInt());
        timing.setbMHL(bMHL);
        
        timing.setiBitWidth(reply.readInt());

        boolean bHasAudio = (1 == reply.readInt());
        timing.setbHasAudio(bHasAudio);
        Log.i(TAG,"getTimingInfo, " + timing.toString()+retStatu(ret));
        SrcParome.recycle();
        reply.recycle();
        return timing;
    }
    
    public int getSignalStatus(){

        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28683);
        Log.i(TAG,"getSignalStatus, SignalStatus:"+ret);
        return ret;
	};

    /**
     * True only for a result of exactly 1, so an error code from the getter also comes back as
     * false.
     */
    public boolean isDVIMode(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28684);
        Log.i(TAG,"isDVIMode "+((1 == ret) ? "yes" : "no"));
        return (1==ret);
	};
    
    /**
     * Uses the same rule that only 1 means true, read through a different command code.
     */
    public boolean isMHLStatus(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28704);
        Log.i(TAG,"isMHLStatus "+((1 == ret) ? "yes" : "no"));
        return (1 == ret);
    };
    
    public boolean isMHLPortInUse(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28705);
        Log.i(TAG,"isMHLPortInUse "+((1 == ret) ? "yes" : "no"));
        return (1 == ret);
    };
    
    /**
     * Returns the raw status integer without turning it into a boolean.
     */
    public int getMhlSignalStatus(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28708);
        Log.i(TAG,"getMhlSignalStatus, SignalStatus:"+ret);
        return ret;
    }

    public boolean getMhlCbusStatus(){
        int ret;
        ret = HitvManager.getInstance().excuteCommandGet(28709);
        Log.i(TAG,"getMhlCbusStatus, Cbus Status:"+((1 == ret) ? "yes" : "no"));
        return (1 == ret);
    }

    /**
     * Maps Android key codes onto the RCP values and sends the result. The second parameter is not
     * used in the mapping or the request.
     */
    public int sendRcpKey(int keyCode, boolean paramBoolean){
        
        int KeyValue ;
        
        // For example, KEYCODE_BACK becomes RCP_KEY_EXIT (6) and KEYCODE_MEDIA_PLAY_PAUSE becomes
        // RCP_KEY_PLAY (7). Any unlisted key, such as a digit, falls to RCP_KEY_BUTT (12) and is
        // still sent.
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                KeyValue = RCP_KEY_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                KeyValue = RCP_KEY_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                KeyValue = RCP_KEY_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                KeyValue = RCP_KEY_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                KeyValue = RCP_KEY_SELECT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                KeyValue = RCP_KEY_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                KeyValue = RCP_KEY_STOP;
                break;
            case KeyEvent.KEYCODE_MENU:  
                KeyValue = RCP_KEY_ROOT_MENU;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                KeyValue = RCP_KEY_FAST_FWD;
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                KeyValue = RCP_KEY_REWIND;
                break;
            case KeyEvent.KEYCODE_BACK:  
                KeyValue = RCP_KEY_EXIT;
                break;
            default:
                KeyValue = RCP_KEY_BUTT;
                break;
            }
	     
         // The mapped value, not the Android key code, is what the command receives.
         int ret = HitvManager.getInstance().excuteCommandSet(28706, KeyValue);
         Log.i(TAG,"MHL: sendRcpKey, KeyValue:"+KeyValue+retStatu(ret));
         return ret;

    }

    /**
     * The layer value goes through unchanged, and the return is the setter's status.
     */
    public int showTTX(int layer){
        int ret ;
        ret = HitvManager.getInstance().excuteCommandSet(28688, layer);
        Log.i(TAG,"showTTX, show:"+layer+retStatu(ret));
        return ret;
	}

    /**
     * Returns true only for exactly 1.
     */
    public boolean isTTXVisible(){
        int ret = HitvManager.getInstance().excuteCommandGet(28689);
        Log.i(TAG,"isTTXVisible "+((1==ret)?"yes":"no"));
        return (1==ret);
	}

    
	public int setTTXCommand(int value){
        int ret ;
         ret = HitvManager.getInstance().excuteCommandSet(28690, value);
        Log.i(TAG,"setTTXCommand, command:"+value+retStatu(ret));
        return ret ;
	};

    /**
     * Works as a pair with getTTXLanguage: the value set here is read back through a separate
     * command code.
     */
    public int setTTXLanguage(int lan){
        int ret ;
        ret = HitvManager.getInstance().excuteCommandSet(28712, lan);
        Log.i(TAG,"setTTXLanguage, language:"+lan+retStatu(ret));
        return ret ;
	};

    public int getTTXLanguage(){
        int ret ;
        ret = HitvManager.getInstance().excuteCommandGet(28713);
        Log.i(TAG,"getTTXLanguage, language:"+ret);
        return ret ;
	};



    /**
     * Returns -1 without sending anything if the holder is null or its surface is not valid.
     * Otherwise it flattens the Surface into the request after the command code, ignores the
     * status from invoke and always returns 0.
     */
    public int setTTXSurface(SurfaceHolder surfaceHolder){

        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            if (!surface.isValid()) {
                Log.e(TAG, "setTTXSurface:surface if invalid, ignore it.");
                return -1;
            }
            
            Parcel SrcParome ;
            Parcel reply ;
    	    SrcParome =  Parcel.obtain();
    		reply =  Parcel.obtain();
            SrcParome.writeInt(28691);		
            // The Surface is written with a flags argument of 1, and the receiver unpacks it from
            // the request right after the command code.
            surface.writeToParcel(SrcParome,1);
            HitvManager.getInstance().invoke(SrcParome, reply); 
            SrcParome.recycle();
    	    reply.recycle();
            Log.d(TAG,"setTTXSurface: ret = 0");
            return 0;
        } else {
            Log.e(TAG,"setTTXSurface:surfaceHolder is null! ");
            return -1;
        }
    }

    /**
     * Hands the Surface straight to HitvManager's native method instead of building a Parcel. The
     * result is 0 once the surface passes both checks, since that call provides no status.
     */
    public int setVideoDisplay(SurfaceHolder surfaceHolder){
        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            if (!surface.isValid()) {
                Log.e(TAG, "setVideoDisplay:surface if invalid, ignore it.");
                return -1;
            }
            Log.d(TAG,"setVideoDisplay");
            HitvManager.getInstance().native_setVideoDisplay(surface);
            return 0;
        } else {
            Log.e(TAG,"setVideoDisplay:surfaceHolder is null! ");
            return -1;
        }
    }


    /**
     * Uses the same null and validity checks as setVideoDisplay, then asks the native side to stop
     * drawing on that surface.
     */
    public int clearVideoDisplay(SurfaceHolder surfaceHolder){
        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            if (!surface.isValid()) {
                Log.e(TAG, "clearVideoDisplay:surface if invalid, ignore it.");
                return -1;
            }
            Log.d(TAG,"clearVideoDisplay");
            HitvManager.getInstance().native_clearVideoDisplay(surface);
            return 0;
        } else {
            Log.e(TAG,"clearVideoDisplay:surfaceHolder is null! ");
            return -1;
        }
    }


    /**
     * Takes a Surface directly and has no null check, so a null argument throws
     * NullPointerException at isValid instead of returning -1. Otherwise it matches the
     * SurfaceHolder overload.
     */
    public int setTTXSurface(Surface surface){

            
             if (!surface.isValid()) {
                 Log.e(TAG, "setTTXSurface:surface if invalid, ignore it.");
                 return -1;
             }
             Parcel SrcParome ;
             Parcel reply ;
            SrcParome =  Parcel.obtain();
             reply =  Parcel.obtain();
             SrcParome.writeInt(28691);		
             surface.writeToParcel(SrcParome,1);
             HitvManager.getInstance().invoke(SrcParome, reply); 
             SrcParome.recycle();
            reply.recycle();
             Log.d(TAG,"setTTXSurface: ret = 0");
             return 0;
         
     }

    /**
     * Like the holder version, except that a null surface throws at isValid rather than returning
     * -1.
     */
    public int setVideoDisplay(Surface surface){
             if (!surface.isValid()) {
                 Log.e(TAG, "setVideoDisplay:surface if invalid, ignore it.");
                 return -1;
             }
             Log.d(TAG,"setVideoDisplay");
             HitvManager.getInstance().native_setVideoDisplay(surface);
             return 0;
     }


     /**
      * Like the holder version, and a null surface likewise throws NullPointerException.
      */
     public int clearVideoDisplay(Surface surface){
             if (!surface.isValid()) {
                 Log.e(TAG, "clearVideoDisplay:surface if invalid, ignore it.");
                 return -1;
             }
             Log.d(TAG,"clearVideoDisplay");
             HitvManager.getInstance().native_clearVideoDisplay(surface);
             return 0;
     }

	/**
	 * Returns true only when the getter yields exactly 1.
	 */
	public boolean isTTXAvailable(){

		int status = HitvManager.getInstance().excuteCommandGet(28694); 
        Log.i(TAG,"isTTXAvailable "+((1==status)?"yes":"no"));
        return (1==status);
		
	};

    /**
     * Returns true only for exactly 1.
     */
    public boolean getGraphicMode(){
        int ret = HitvManager.getInstance().excuteCommandGet(28703);
        Log.i(TAG,"getGraphicMode "+((1==ret)?"yes":"no"));
        return (1==ret);
    }

    /**
     * Returns the raw integer from the getter, with no mapping applied.
     */
    public int getVideoDefinition(){
        int videoDef = 0;

        videoDef = HitvManager.getInstance().excuteCommandGet(28707);
        Log.i(TAG,"get video definition:"+videoDef);
        return videoDef;
	};

	
	/**
	 * Despite its name, this method only reads a value through excuteCommandGet and returns it
	 * unchanged.
	 */
	public int showSubtitle(){
	       int show;

            show = HitvManager.getInstance().excuteCommandGet(28714);
            Log.i(TAG,"show Subtitle:"+show);
            return show;
	};

    /**
     * The argument goes through unchanged, and the log labels it as a type.
     */
    public int setCcEnable(int enable){

        int ret = HitvManager.getInstance().excuteCommandSet(28695, enable);
        Log.i(TAG,"setCcEnable ,type:"+enable+retStatu(ret));
        return ret;
    };

    /**
     * Returns the raw integer. Only the log treats 1 as enabled, so callers should compare against
     * 1 themselves.
     */
    public int getCcEnable(){
        int getcc = HitvManager.getInstance().excuteCommandGet(28696);
        Log.i(TAG,"getCcEnable ,enable:"+(getcc==1));
        return getcc;
	}

	/**
	 * The show value goes through unchanged, and the return is the setter's status.
	 */
	public int showCc(int show){

		int ret = HitvManager.getInstance().excuteCommandSet(28697, show);
        Log.i(TAG,"showCc ,show:"+show+retStatu(ret));
        return ret; 
	}

    public boolean isCcVisible(){
    	int ret = HitvManager.getInstance().excuteCommandGet(28698);
        Log.i(TAG,"isCcVisible ,visible:"+(ret==1));
        return (1==ret);
	}

    /**
     * Pairs with getCcChannel, which reads the value back through its own command code.
     */
    public int setCcChannel(int channel){
        int ret = HitvManager.getInstance().excuteCommandSet(28699, channel);
        Log.i(TAG,"setCcChannel ,channel:"+channel+retStatu(ret));
        return ret;
    }

    public int getCcChannel(){
        int channel = HitvManager.getInstance().excuteCommandGet(28700);
        Log.i(TAG,"getCcChannel ,channel:"+channel);
        return channel;
    }

    /**
     * Always reads exactly three ints from the reply, with no count prefix, so the list always has
     * three entries whatever invoke returned.
     */
    public ArrayList<Integer> getCcVchipInfo(){

        ArrayList<Integer> ccVchipList = new ArrayList<Integer>();

        Parcel SrcParome;
        Parcel reply ;
        SrcParome =  Parcel.obtain();
        reply =  Parcel.obtain();
        int ret = 0;
        
        SrcParome.writeInt(28702);
        ret = HitvManager.getInstance().invoke(SrcParome, reply);
        for(int i=0; i<3; i++) { 
        	ccVchipList.add(reply.readInt());
          }
        
        Log.d(TAG,"ccVchipList" + ccVchipList);
        SrcParome.recycle();
        reply.recycle();
        return ccVchipList;
    }

	/**
	 * Follows the same flow as the holder-based setTTXSurface, only with its own command code:
	 * null or invalid surfaces return -1, and a sent surface always returns 0.
	 */
	public int setCcSurface(SurfaceHolder surfaceHolder){
        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            if (!surface.isValid()) {
                Log.e(TAG, "surface if invalid, ignore it.");
                return -1;
            }
            Parcel SrcParome ;
            Parcel reply;
            SrcParome  =  Parcel.obtain();
            reply      =  Parcel.obtain();
            SrcParome.writeInt(28701);
            surface.writeToParcel(SrcParome,1);

            HitvManager.getInstance().invoke(SrcParome, reply);

            SrcParome.recycle();
            reply.recycle();
            Log.d(TAG,"setCcSurface: ret = 0.");
            return 0;
        } else {
            Log.e(TAG,"setCcSurface:surfaceHolder is null! ");
            return -1;
        }
    }	

}
