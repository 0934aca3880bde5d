/*
 * Exposes picture and display controls as one shared object that forwards every call to the
 * HitvManager singleton. Single-value settings go through excuteCommandSet or excuteCommandGet
 * with a fixed integer command code per operation; boolean flags are sent as 1 or 0 and read back
 * as true only when the result is exactly 1. Structured settings and bulk data use an Android
 * Parcel request whose first int is the command code, followed by the arguments in a fixed order;
 * invoke fills a reply Parcel, whose ints are read back by position into value objects or lists.
 * Both Parcels are recycled before the method returns, and most calls log the argument together
 * with the status text built by retStatu.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;
import com.selnelor.android.tvapi.capture.CaptureInfo;
import com.selnelor.android.tvapi.vo.AmbiLightInfo;
import com.selnelor.android.tvapi.vo.ColorRGBInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.DimStrengthInfo;
import com.selnelor.android.tvapi.vo.DisplayInkAttr;
import com.selnelor.android.tvapi.vo.EuropeAmbiLightInfo;
import com.selnelor.android.tvapi.vo.EuropeColorRGBInfo;
import com.selnelor.android.tvapi.vo.HdrFixModeInfo;
import com.selnelor.android.tvapi.vo.HdrInfo;
import com.selnelor.android.tvapi.vo.ScopeInfo;

import java.util.ArrayList;

/**
 * Singleton implementation of Picture with no picture state of its own: each method is a stateless
 * wrapper around one HitvManager command, so calls can be made in any order and the stored
 * settings live on the other side of HitvManager.
 */
public class PictureImpl extends Picture {

	private static final boolean DEBUG = false;
    /**
     * Log tag shared by every Log.i call in this class.
     */
    private static final String TAG = "HiMW@PictureImpl";
    
    /**
     * Native context taken from HitvManager once, in the constructor; being a primitive long it is
     * a copy, so a later change on the HitvManager side is not reflected in this field.
     */
    private long mNativeContext;
	/**
	 * Volatile so that a thread which sees a non-null reference in the unsynchronized first check
	 * of getInstance also sees a fully constructed object.
	 */
	private volatile static PictureImpl pictureImplinstance   = null;

	/**
	 * Double-checked locking: the outer null check skips the lock once the instance exists, and
	 * the inner check stops two threads that both passed the outer check from each building an
	 * instance. With the constructor private, this is the only way to obtain a PictureImpl.
	 */
	public static PictureImpl getInstance() {
		if (null == pictureImplinstance) {
			synchronized (PictureImpl.class) {
				if (pictureImplinstance == null) {
					pictureImplinstance = new PictureImpl();
				}
			}
		}
		return pictureImplinstance;
	}

    /**
     * Private so instances come only from getInstance; it calls HitvManager.getInstance(), so
     * HitvManager must be usable by the time the first caller asks for a PictureImpl.
     */
    private PictureImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }
    
    /**
     * Builds the status suffix appended to log lines: 0 counts as success, any other value as
     * failure. For example ret = -1 gives ", execute failed   ret = -1", and ret = 0 gives ",
     * execute successed   ret = 0".
     */
    private String retStatu(int ret)
    {
    	StringBuilder builder = new StringBuilder();
    	builder.append(", execute ").append( (0==ret)?"successed":"failed").append("   ret = ").append(ret);
    	return builder.toString();
    }
    
    /**
     * Scalar setters follow this shape: the value goes to excuteCommandSet unchanged with the
     * operation's command code, and that call's status is returned, where 0 is what retStatu
     * reports as success. No range check is done here, so out-of-range values reach the native
     * side as given.
     */
    public int setPictureMode(int picturemode) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4096, picturemode);
    	Log.i(TAG, "setPictureMode, Mode:" + picturemode + retStatu(ret));
    	return ret;    	
    }
    /**
     * Scalar getters return the excuteCommandGet result as given, with no check, so a status code
     * and a setting value arrive through the same int.
     */
    public int getPictureMode() {
    	int ret = HitvManager.getInstance().excuteCommandGet(4097);
    	Log.i(TAG, "getPictureMode, Mode:" + ret);
    	return ret;    	
    }
    public int setBrightness(int brightness){
    	int ret = HitvManager.getInstance().excuteCommandSet(4098, brightness);
    	Log.i(TAG, "setBrightness, brightness:" + brightness + retStatu(ret));
        return ret;
    }
    /**
     * Unlike most getters here, nothing is logged.
     */
    public int getBrightness() {
        int ret = HitvManager.getInstance().excuteCommandGet(4099);
        return ret;
    }
    public int setContrast(int contrast){
    	int ret = HitvManager.getInstance().excuteCommandSet(4100, contrast);
    	Log.i(TAG, "setContrast, contrast:" + contrast + retStatu(ret));
        return ret;
    }
    public int getContrast() {
        int ret = HitvManager.getInstance().excuteCommandGet(4101);
        return ret;
    }
    public int setSaturation(int saturation){
    	int ret = HitvManager.getInstance().excuteCommandSet(4102, saturation);
    	Log.i(TAG, "setSaturation, saturation:" + saturation + retStatu(ret));
        return ret;
    }
    public int getSaturation() {
        int ret = HitvManager.getInstance().excuteCommandGet(4103);
    	Log.i(TAG, "getSaturation, saturation:" + ret);
        return ret;
    }
    public int setSharpness(int sharpness){
    	int ret = HitvManager.getInstance().excuteCommandSet(4104, sharpness);
    	Log.i(TAG, "setSharpness, sharpness:" + sharpness + retStatu(ret));
        return ret;
    }
    public int getSharpness() { 
        int ret = HitvManager.getInstance().excuteCommandGet(4105);
    	Log.i(TAG, "getSharpness, sharpness:" + ret);
        return ret;
    }
    public int setHue(int hue){
    	int ret = HitvManager.getInstance().excuteCommandSet(4106, hue);
    	Log.i(TAG, "setHue, hue:" + hue + retStatu(ret));
        return ret;
    }
    public int getHue() {
        int ret = HitvManager.getInstance().excuteCommandGet(4107);
    	Log.i(TAG, "getHue, hue:" + ret);
        return ret;
    }
    public int setBacklight(int backlight){
    	int ret = HitvManager.getInstance().excuteCommandSet(4108, backlight);
    	Log.i(TAG, "setBacklight, backlight:" + backlight  + retStatu(ret));
        return ret;
    }
    public int getBacklight() {
        int ret = HitvManager.getInstance().excuteCommandGet(4109);
        return ret;
    }
    /**
     * Uses its own command code, distinct from setBacklight, and has no getter in this class.
     */
    public int setBacklightCustomer(int backlight){
    	int ret = HitvManager.getInstance().excuteCommandSet(61764, backlight);
    	Log.i(TAG, "setBacklightCustomer, backlight:" + backlight  + retStatu(ret));
        return ret;
    }
    /**
     * Boolean setters map true to 1 and false to 0 before sending, since excuteCommandSet takes
     * ints.
     */
    public int enableBacklight(boolean onoff){
    	int b = onoff ? 1 : 0; 
    	int ret = HitvManager.getInstance().excuteCommandSet(4110, b);
    	Log.i(TAG, "enableBacklight, enable:" + onoff + retStatu(ret));
        return ret;
    }
    /**
     * Boolean getters compare against exactly 1, so 0, negative status codes and any other value
     * such as 2 all return false.
     */
    public boolean isBacklightEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4111);
    	Log.i(TAG, "isBacklightEnable, enable:" + (1==ret) );
        return (1 == ret );
    }
    
    public int setColorTemp(int colortemp){
    	int ret = HitvManager.getInstance().excuteCommandSet(4112, colortemp);
    	Log.i(TAG, "setColorTemp, colortemp:" + colortemp + retStatu(ret));
        return ret;
    }
    public int getColorTemp() {
        int ret = HitvManager.getInstance().excuteCommandGet(4113);
    	Log.i(TAG, "getColorTemp, colortemp:" + ret);
        return ret;
    }
    
    /**
     * Sends the command code and then six ints in the order red, green, blue gain followed by red,
     * green, blue offset; the values are matched by position, so this order has to stay in step
     * with the reads in getColorTempPara. A null argument throws NullPointerException at the first
     * getter call.
     */
    public int setColorTempPara(ColorTempInfo stColorTemp) {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		request.writeInt(4114);
		request.writeInt(stColorTemp.getrGain());
		request.writeInt(stColorTemp.getgGain());
		request.writeInt(stColorTemp.getbGain());
		request.writeInt(stColorTemp.getrOffset());
		request.writeInt(stColorTemp.getgOffset());
		request.writeInt(stColorTemp.getbOffset());
		
		// invoke's status is both logged and returned, so 0 means the six values were accepted.
		int ret = HitvManager.getInstance().invoke(request, reply);
    	Log.i(TAG, "setColorTempPara," + stColorTemp.toString() + retStatu(ret) );		
		// recycle hands each Parcel back to Android's pool; neither may be read or written after
		// this point, so every use of request and reply must come before these two calls.
		request.recycle();
		reply.recycle();
		return ret;    	
    }
    
    /**
     * Reads back the six colour-temperature values in the same order setColorTempPara writes them.
     */
    public ColorTempInfo getColorTempPara() {
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
		request.writeInt(4115);
		int ret = HitvManager.getInstance().invoke(request, reply);
			
		// The -1 values are placeholders that the six reads below all overwrite; the invoke status
		// only reaches the log, so the caller gets this object whatever ret was.
		ColorTempInfo tempInfo = new ColorTempInfo(-1, -1, -1, -1, -1, -1);
		tempInfo.setrGain(reply.readInt());
		tempInfo.setgGain(reply.readInt());
		tempInfo.setbGain(reply.readInt());
		tempInfo.setrOffset(reply.readInt());
		tempInfo.setgOffset(reply.readInt());
		tempInfo.setbOffset(reply.readInt());
    	Log.i(TAG, "getColorTempPara, " + tempInfo.toString() + retStatu(ret));		
   		request.recycle();
		reply.recycle();
		return tempInfo;    	
    	
    }
    public int setColorSystem(int colorSys) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4116, colorSys);
    	Log.i(TAG, "setColorSystem, colorSys:" + colorSys + retStatu(ret));
        return ret;
    }
    public int getColorSystem() {
        int ret = HitvManager.getInstance().excuteCommandGet(4117);
    	Log.i(TAG, "getColorSystem, colorSys:" + ret);
        return ret;    	
    }
    /**
     * Separate query code from getColorSystem and without a setter, so the value it returns cannot
     * be changed through this class.
     */
    public int getRealColorSystem() {
        int ret = HitvManager.getInstance().excuteCommandGet(4176);
    	Log.i(TAG, "getRealColorSystem, realColorSys:" + ret);
        return ret;    	
    }    
    public int setFilmMode(int filmmode) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4120, filmmode);
    	Log.i(TAG, "setFilmMode, filmmode:" + filmmode + retStatu(ret));
        return ret;
    }
    public int getFilmMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(4121);
    	Log.i(TAG, "getFilmMode, filmmode:" + ret);
        return ret;            
    }
    
    public int setDeBlocking(int dbLevel) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4122, dbLevel);
    	Log.i(TAG, "setDeBlocking, dbLevel:" + dbLevel + retStatu(ret));
        return ret;
    }
    public int getDeBlocking() {
        int ret = HitvManager.getInstance().excuteCommandGet(4123);
    	Log.i(TAG, "getDeBlocking, dbLevel:" + ret );
        return ret;         
    }
    
    
    public int setDeRinging(int drLlevel) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4124, drLlevel);
    	Log.i(TAG, "setDeRinging, drLlevel:" + drLlevel + retStatu(ret));
        return ret;    	
    }
    public int getDeRinging() {
        int ret = HitvManager.getInstance().excuteCommandGet( 4125);
    	Log.i(TAG, "getDeRinging, drLlevel:" + ret);
        return ret;            
    }
    
    public int setFleshTone(int fleshtone) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4126, fleshtone);
    	Log.i(TAG, "setFleshTone, fleshtone:" + fleshtone + retStatu(ret));
        return ret;
    }
    public int getFleshTone() {
        int ret = HitvManager.getInstance().excuteCommandGet(4127);
    	Log.i(TAG, "getFleshTone, fleshtone:" + ret);
        return ret;            
    }
    
    public int setNR(int nr) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4128, nr);
    	Log.i(TAG, "setNR, nr:" + nr + retStatu(ret));
        return ret;
    }
    public int getNR() {
        int ret = HitvManager.getInstance().excuteCommandGet(4129);
    	Log.i(TAG, "getNR, nr:" + ret);
        return ret;            
    }
    
    public int setMEMCLevel(int memclevel) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4132, memclevel);
    	Log.i(TAG, "setMEMCLevel, memclevel:" + memclevel + retStatu(ret));
        return ret;    	
    }
    public int getMEMCLevel() {
        int ret = HitvManager.getInstance().excuteCommandGet(4133);
    	Log.i(TAG, "getMEMCLevel, memclevel:" + ret);
        return ret;  
    }
    
    public int enableDCI(boolean onoff) {
    	int b = onoff ? 1 : 0; 
    	int ret = HitvManager.getInstance().excuteCommandSet(4134,b );
    	Log.i(TAG, "enableDCI, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public boolean isDCIEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4135);
    	Log.i(TAG, "isDCIEnable, enable:" + (1==ret)  );
        return (1 == ret );      
    }
	public int setColorGain(int colorgain) {
		int ret = HitvManager.getInstance().excuteCommandSet(4118,colorgain );
		Log.i(TAG, "setColorGain, colorgain:" + colorgain + retStatu(ret));
		return ret;
	}

	public int getColorGain() {
		int ret = HitvManager.getInstance().excuteCommandGet(4119);
		Log.i(TAG, "getColorGain, colorgain:" + ret);
		return ret;
	}    

    public int enableDynamicBL(boolean onoff) {
    	int b = onoff ? 1 : 0; 
    	int ret = HitvManager.getInstance().excuteCommandSet(4136,b );
    	Log.i(TAG, "enableDynamicBL, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public boolean isDynamicBLEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4137);
    	Log.i(TAG, "isDynamicBLEnable, enable:" + (ret==1)  );
        return (1 == ret );      
    }  
    
    public int enableBlueExtend(boolean onoff) {
    	int b = onoff ? 1 : 0; 
    	int ret = HitvManager.getInstance().excuteCommandSet(4138,b );
    	Log.i(TAG, "enableBlueExtend, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public boolean isBlueExtendEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4139);
    	Log.i(TAG, "isBlueExtendEnable, enable:" + (1==ret)  );
        return (1 == ret );      
    }  
    
    /**
     * Uses the three-argument excuteCommandSet: the module number selects what is switched and the
     * 1/0 flag says on or off.
     */
    public int setPQModule(int pqmodule, boolean onoff) {
        int b = onoff ? 1 : 0; 
        int ret = HitvManager.getInstance().excuteCommandSet(4174,  pqmodule, b );
    	Log.i(TAG, "setPQModule, pqmodule:" + pqmodule + ", enable:" + onoff + retStatu(ret));        
        return ret;
    }   
    
    /**
     * Passes the module number as an argument to the get command and returns true only for a
     * result of exactly 1.
     */
    public boolean getPQModule(int pqmodule) {
        int ret = HitvManager.getInstance().excuteCommandGet(4175, pqmodule);
    	Log.i(TAG, "getPQModule, pqmodule:" + pqmodule + ", enable:" + (1==ret));
        return (1==ret);
    }     
     
    public int setDemoMode(int demomode, boolean onoff) {
        int b = onoff ? 1 : 0; 
        int ret = HitvManager.getInstance().excuteCommandSet(4140, demomode, b);
    	Log.i(TAG, "setDemoMode, demomode:" + demomode + ", enable:" + onoff + retStatu(ret));                
        return ret;
    }
    /**
     * Logs the raw result, but the caller only sees whether it was exactly 1.
     */
    public boolean getDemoMode(int demomode) {
        int ret = HitvManager.getInstance().excuteCommandGet(4141, demomode);
    	Log.i(TAG, "getDemoMode, demomode:" + demomode + ", enable:" + ret );
        return (1==ret);
    } 

    /**
     * Same flag pattern as the other enable methods: true is sent as 1, false as 0.
     */
    public int enableOverscan(boolean bEnable) {
       int b = bEnable ? 1 : 0; 
        int ret = HitvManager.getInstance().excuteCommandSet(4142,b );
    	Log.i(TAG, "enableOverscan, enable:" + bEnable + retStatu(ret));
        return ret;
    }
    
    public boolean isOverscanEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet( 4143);
    	Log.i(TAG, "isOverscanEnable, enable:" + ret);
        return (1 == ret);      
    }   
    
    public int enableGameMode(boolean bEnable) {    	
        int b = bEnable ? 1 : 0; 
        int ret = HitvManager.getInstance().excuteCommandSet(4144, b );
    	Log.i(TAG, "enableGameMode, enable:" + bEnable + retStatu(ret));        
        return ret;
    }
    
    public boolean isGameModeEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4145);
    	Log.i(TAG, "isGameModeEnable, enable:" + (1==ret)  );
        return (1 == ret);           
    }

    /**
     * Boolean form of the same command code used by setPcMode.
     */
    public int setGraphicsMode(boolean bEnable) {
        int b = bEnable ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(4146, b);
    	Log.i(TAG, "setGraphicsMode, enable:" + bEnable + retStatu(ret));
        return ret;
    }
    public boolean isGraphicsMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(4147);
    	Log.i(TAG, "isGraphicsMode, enable:" + (1==ret)  );
        return (1 == ret);           
    }
    
    /**
     * Sends the same command code as setGraphicsMode, but passes the int unchanged where
     * setGraphicsMode sends only 1 or 0; getPcMode likewise reads the same code as isGraphicsMode,
     * which returns true only when this value is 1.
     */
    public int setPcMode(int PcMode){
        int ret = HitvManager.getInstance().excuteCommandSet(4146, PcMode);
        Log.i(TAG, "setPcMode, mode:" + PcMode + retStatu(ret));
        return ret;                             
    }
    
    public int getPcMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(4147);
        Log.i(TAG, "getPcMode, mode:" + ret  );
        return ret;            
    }
   
    /**
     * Sends the aspect value and the mute flag (1 or 0) as two arguments of one set command.
     */
    public int setAspect(int aspect,boolean mute) { 
    	int m = mute ? 1 : 0;  
        int ret = HitvManager.getInstance().excuteCommandSet(4148, aspect,m);
        Log.i(TAG, "setAspect, aspect:" + aspect +", mute:"+mute+ retStatu(ret));                
        return ret;                            
    }
    
    public int getAspect() {
        int ret = HitvManager.getInstance().excuteCommandGet(4149);
        Log.i(TAG, "getAspect, aspect:" + ret  );
        return ret;            
    }
    
    //get histgram info
	public ArrayList<Integer> getHistgram() {
		// Histogram reply has no length prefix: the loop below consumes ints until nothing is
		// left, and an empty reply gives an empty list. The invoke status is not checked.
		ArrayList<Integer> histgram = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4201);
		HitvManager.getInstance().invoke(request, reply);

		// dataAvail is the number of unread bytes left in the reply, and each readInt consumes
		// four, so a reply of five ints produces a list of five entries, each logged with its
		// index.
		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			histgram.add(temp);
			Log.i(TAG,"getHistgram, Histgram[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return histgram;
	}
	
    //get dci info
	public ArrayList<Integer> getDciCfHeBsCurve() {
		// Same unprefixed format as getHistgram: every int left in the reply becomes one list
		// entry, in reply order.
		ArrayList<Integer> histgram = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4208);
		HitvManager.getInstance().invoke(request, reply);

		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			histgram.add(temp);
			Log.i(TAG,"getDciCfHeBsCurve, DciCfHeBsCurve[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return histgram;
	}
    
	/**
	 * Reads the dynamic curve with the same read-until-empty loop; the list variable name is
	 * carried over from the histogram method.
	 */
	public ArrayList<Integer> getDynamicCurveData() {
		ArrayList<Integer> histgram = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4209);
		HitvManager.getInstance().invoke(request, reply);

		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			histgram.add(temp);
			Log.i(TAG,"getDynamicCurveData, DynamicCurveData[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return histgram;
	}
	
	/**
	 * Returns the aspect values in the order the reply lists them, using the same read-until-empty
	 * loop.
	 */
	public ArrayList<Integer> getAvailAspectList() {
		ArrayList<Integer> availaspectlist = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4150);
		HitvManager.getInstance().invoke(request, reply);

		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			availaspectlist.add(temp);
			Log.i(TAG,"getAvailAspectList, aspect[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return availaspectlist;
	}	

    /**
     * Sends 1 or 0 for freeze on or off; isFreezeEnable reads the state back through its own
     * command code.
     */
    public int enableFreeze(boolean onOff) {
        int b = onOff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(4151, b);
        Log.i(TAG, "enableFreeze, enable:" + onOff + retStatu(ret));
        return ret;
    }

    public boolean isFreezeEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4152);
        Log.i(TAG, "isFreezeEnable, enable:" + (1 == ret));
        return (1 == ret);
    }
    
    /**
     * Passes the range value unchanged; getHDMIColorRange returns it raw rather than as a boolean.
     */
    public int setHDMIColorRange(int val) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4153, val);
		Log.i(TAG, "setHDMIColorRange, val:" + val + retStatu(ret));
    	return ret;
    }
    public int getHDMIColorRange() {
    	int ret = HitvManager.getInstance().excuteCommandGet(4154);
		Log.i(TAG, "getHDMIColorRange, val:" + ret);
    	return ret;
    }
    
    
    /**
     * Despite the set prefix this is an on/off flag, sent as 1 or 0; getMatrixBacklight returns
     * true only for 1.
     */
    public int setMatrixBacklight(boolean onOff){
    	int b = onOff ? 1 : 0;
    	int ret = HitvManager.getInstance().excuteCommandSet(4159, b );
        Log.i(TAG, "setMatrixBacklight, enable:" + onOff+ retStatu(ret));
        return ret;    	
        
    }
    
    public boolean getMatrixBacklight() {
        int ret = HitvManager.getInstance().excuteCommandGet( 4160);
    	Log.i(TAG, "getMatrixBacklight, enable:" + (1==ret)  );
        return (1 == ret );
        
    }
    
    /**
     * The channel number is passed as an argument to the get command, and the returned value is
     * logged together with that channel.
     */
    public int  getLSADCChannelValue(int channel) {
    	int ret = HitvManager.getInstance().excuteCommandGet( 4155, channel );
 	    Log.i(TAG, "getLSADCChannelValue, channel:" + channel + ", value:" + ret   );
   	     return ret;    	
    }
    
	/**
	 * Unlike the read-until-empty methods, this reply is length-prefixed: the first int is the
	 * count and exactly that many ints follow. For a reply of 3, 10, 20, 30 the result is [10, 20,
	 * 30]; a count of 0 or below skips the loop and returns an empty list, and ints after the
	 * counted ones are ignored. Nothing is logged.
	 */
	public ArrayList<Integer> getBrightnessHistogram() {
		ArrayList<Integer> brightnessHistogram = new ArrayList<Integer>();
		int lenght = 0;
		int temp;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
	    request.writeInt(4156);
	    HitvManager.getInstance().invoke(request, reply);
	    
	    lenght = reply.readInt();
	    for(int i=0; i < lenght; i++) {
	        temp =reply.readInt();
	        brightnessHistogram.add(temp);
	    }		
		request.recycle();
		reply.recycle();
		return brightnessHistogram;

	}
	/**
	 * Same count-then-values format as getBrightnessHistogram, with each entry logged by index.
	 */
	public ArrayList<Integer> getPixNumDistr() {
		
		ArrayList<Integer> pixnumdistr = new ArrayList<Integer>();
		int lenght = 0;
		int temp;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
	    request.writeInt(4157);
	    HitvManager.getInstance().invoke(request, reply);
	    
	    lenght = reply.readInt();
	    for(int i=0; i < lenght; i++) {
	        temp =reply.readInt();
	        pixnumdistr.add(temp);
	        Log.i(TAG,"getPixNumDistr, pixnumdistr[" + i + "]:" + temp );
	    }		

		request.recycle();
		reply.recycle();
		return pixnumdistr;
	}

	 /**
	  * Single get command with no argument; the raw result is logged and returned.
	  */
	 public int getAvrBrightness() {
		    int ret = HitvManager.getInstance().excuteCommandGet( 4158);    		    
	    	Log.i(TAG, "getAvrBrightness, brightness:" + ret  );
	        return ret;
	 }
	 
    /**
     * Passes the level unchanged; getSRLevel reads it back.
     */
    public int setSRLevel(int srlevel) {
    	int ret = HitvManager.getInstance().excuteCommandSet(4161, srlevel);
    	Log.i(TAG, "setSaturation, srlevel:" + srlevel + retStatu(ret));
        return ret;
    }
    
    public int getSRLevel() {
    	int ret = HitvManager.getInstance().excuteCommandGet(4162);
    	Log.i(TAG, "getSRLevel, srlevel:" + ret);
        return ret;    	
    }	 
    
    /**
     * Writes the four scope values in the order horizontal position, vertical position, horizontal
     * range, vertical range; getScope reads them back in the same order.
     */
    public int setScope(ScopeInfo stScope) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4163);
	    request.writeInt(stScope.getHorPos());
	    request.writeInt(stScope.getVerPos());
	    request.writeInt(stScope.getHorRange());
	    request.writeInt(stScope.getVerRange());
	    
	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setScope," + stScope.toString() + retStatu(ret) );
		
		request.recycle();
		reply.recycle();
		
	    return ret;
    }
    
    /**
     * The request carries only the command code; the four scope values come back in the reply.
     */
    public ScopeInfo getScope() {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4164);
	        
	    ret = HitvManager.getInstance().invoke(request, reply);
	    
	    // Java evaluates constructor arguments from left to right, so the four reads fill
	    // ScopeInfo in reply order; if they are split into separate statements they must keep this
	    // order.
	    ScopeInfo stScope = new ScopeInfo(reply.readInt(), reply.readInt(), reply.readInt(), reply.readInt());
		Log.i(TAG, "getScope," + stScope.toString() + retStatu(ret) );
		request.recycle();
		reply.recycle();
		
		return stScope;
    }
  
    /**
     * Writes the fixed flag as 1 or 0, then the colour space and gamma type from the nested
     * HdrInfo; a null HdrInfo throws NullPointerException before invoke is reached.
     */
    public int setHdrFixMode(HdrFixModeInfo stHdrFixMode) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4165);
	    request.writeInt(stHdrFixMode.getFixed() ? 1 : 0);
	    request.writeInt(stHdrFixMode.getHdrInfo().getColorSpace());
	    request.writeInt(stHdrFixMode.getHdrInfo().getGammaType());
	    
	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setHdrFixMode " + stHdrFixMode.toString() + ",  " + stHdrFixMode.getHdrInfo().toString() + retStatu(ret) );
		
		request.recycle();
		reply.recycle();
		
	    return ret;
    }
    
    public HdrFixModeInfo getHdrFixMode() {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4166);
	    
	    ret = HitvManager.getInstance().invoke(request, reply);
	    // Left-to-right evaluation makes the first int the fixed flag (true only for 1) and the
	    // next two the HdrInfo arguments, matching the order setHdrFixMode writes.
	    HdrFixModeInfo hdr = new HdrFixModeInfo(1==reply.readInt(),new HdrInfo(reply.readInt(),reply.readInt()));
		Log.i(TAG, "getHdrFixMode" + hdr.toString()+ retStatu(ret) );
		request.recycle();
		reply.recycle();
		
		return hdr;
    }

    /**
     * Reads two ints into HdrInfo in constructor order, the same two fields setHdrFixMode sends.
     */
    public HdrInfo getSrcHdrInfo() {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4167);
	    
	    ret = HitvManager.getInstance().invoke(request, reply);
	    HdrInfo hdr = new HdrInfo(reply.readInt(),reply.readInt());
		Log.i(TAG, "getSrcHdrInfo " + hdr.toString() + retStatu(ret) );
		request.recycle();
		reply.recycle();
		
		return hdr;
    }    
    
    
    /**
     * On/off flag for capture, sent as 1 or 0 through a command code separate from setCapture.
     */
    public int setCaptureEn(boolean onOff){
    	int b = onOff? 1 : 0;
    	int ret = HitvManager.getInstance().excuteCommandSet(4171, b);
    	Log.i(TAG, "setCaptureEn, enable:" + onOff + retStatu(ret));
        return ret;
    }
     
    /**
     * Writes the four CaptureInfo values in the order gettype, getW, getH, getphyaddr, each as an
     * int, and returns the invoke status.
     */
    public int setCapture(CaptureInfo stCaptureInfo) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4172);
	    request.writeInt(stCaptureInfo.gettype());
	    request.writeInt(stCaptureInfo.getW());
	    request.writeInt(stCaptureInfo.getH());
	    request.writeInt(stCaptureInfo.getphyaddr());
	    	    
	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setCapture, " + stCaptureInfo.toString() + retStatu(ret));
		
		request.recycle();
		reply.recycle();		
	    return ret;   	
    }
    
    /**
     * Writes the enable flag as 1 or 0 followed by type, red, green and blue, in that order.
     */
    public int setPixelPicture(boolean bEnable, int type, int red, int green, int blue) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4173);
	    request.writeInt(bEnable ? 1 : 0);
	    request.writeInt(type);
	    request.writeInt(red);
	    request.writeInt(green);
	    request.writeInt(blue);
	        
	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setPixelPicture, type:"+type+", red:"+red+", green:"+green+", blue:"+blue+ retStatu(ret)); 
		
		request.recycle();
		reply.recycle();
	    return ret;    	
    }
    
    /**
     * HDR on/off as 1 or 0; getHdrEnable reads it back through a separate code.
     */
    public int setHdrEnable(boolean bEnable) {
    	int b = bEnable ? 1 : 0;
    	int ret = HitvManager.getInstance().excuteCommandSet(4169, b );
        Log.i(TAG, "setHdrEnable, enable:" + bEnable+ retStatu(ret));
        return ret;    	
    }
    public boolean getHdrEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4170);
    	Log.i(TAG, "getHdrEnable, enable:" + (1==ret)  );
        return (1 == ret );           
    }
    /**
     * Raw HDR type value, separate from the enable flag read by getHdrEnable.
     */
    public int getHdrType() {
        int ret = HitvManager.getInstance().excuteCommandGet( 4168);    		    
	    Log.i(TAG, "get hdr type , Type:" + ret);
        return ret;
    }
      
    /**
     * Reads three ints into DimStrengthInfo in constructor order; the invoke status only reaches
     * the log.
     */
    public DimStrengthInfo getDimStrengthInfo()
    {                 
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4177);
	    	    	 	    
	    ret = HitvManager.getInstance().invoke(request, reply);

	    DimStrengthInfo LocalDim = new DimStrengthInfo(reply.readInt(),reply.readInt(),reply.readInt());	  	    
	    Log.i(TAG, "getDimStrengthInfo " + LocalDim.toString() + retStatu(ret) );
	    request.recycle();
	    reply.recycle();
		
	    return LocalDim;
    }
    
    /**
     * Passes the level unchanged and returns the set status.
     */
    public int setDimStrengthLevel(int level)
    {
    	int ret = HitvManager.getInstance().excuteCommandSet(4178, level);
    	Log.i(TAG, "setDimStrengthLevel , level:" + level + retStatu(ret));
        return ret;    		
    }    
   
    public int getDimStrengthLevel()
    {
    	int ret = HitvManager.getInstance().excuteCommandGet(4179);
    	Log.i(TAG, "getDimStrengthLevel , level:" + ret);
        return ret;        	
    }
    
    /**
     * On/off flag for local dimming, sent as 1 or 0.
     */
    public int enableLocalDimming(boolean onoff)
    {
    	int b = onoff ? 1 : 0;
    	int ret = HitvManager.getInstance().excuteCommandSet(4180, b );
        Log.i(TAG, "enableLocalDimming , enable:" + onoff+ retStatu(ret));
        return ret; 
    }
    
    /**
     * True only when the get command returns exactly 1.
     */
    public boolean isLocalDimmingEnable()
    {
        int ret = HitvManager.getInstance().excuteCommandGet(4181);
     	Log.i(TAG, "isLocalDimmingEnable , enable:" + (1==ret) );
        return (1 == ret );
    }
    
    /**
     * Mode is sent as a raw int, unlike the on/off demo flag in setDemoMode.
     */
    public int setLocalDimmingDemoMode(int mode)
    {
    	int ret = HitvManager.getInstance().excuteCommandSet(4182, mode );
        Log.i(TAG, "setLocalDimmingDemoMode, mode:" + mode+ retStatu(ret));
        return ret;
    }
    
    public int getLocalDimmingDemoMode()
    {
    	int ret = HitvManager.getInstance().excuteCommandGet(4183);
    	Log.i(TAG, "getLocalDimmingDemoMode , mode:" + ret);
        return ret;        	
    }    
    
	/**
	 * Local dimming data uses the unprefixed format, read with the same loop until the reply has
	 * no bytes left.
	 */
	public ArrayList<Integer> getLocalDimmingData() {
		ArrayList<Integer> LocDimDat = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4184);
		HitvManager.getInstance().invoke(request, reply);

		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			LocDimDat.add(temp);
			Log.i(TAG,"getLocalDimmingData, data[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return LocDimDat;
	}
	
    /**
     * Writes ink position, x and y from DisplayInkAttr, then reads three ints into ColorRGBInfo in
     * constructor order.
     */
    public ColorRGBInfo getPixelRgbInfo(DisplayInkAttr DisInkAttr)
    {                 
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4186);
	    request.writeInt( DisInkAttr.getInkPos() );
	    request.writeInt( DisInkAttr.getX() );
	    request.writeInt( DisInkAttr.getY() );
	    	    	 	    
	    ret = HitvManager.getInstance().invoke(request, reply);

	    ColorRGBInfo ColorRGB = new ColorRGBInfo(reply.readInt(),reply.readInt(),reply.readInt());	  	    
	    Log.i(TAG, "getPixelRgbInfo " + ColorRGB.toString() + retStatu(ret) );
	    request.recycle();
	    reply.recycle();
		
	    return ColorRGB;
    }
    
    /**
     * Passes the time value unchanged; getMemcDelay reads it back through its own code.
     */
    public int setMemcDelay(int time){
    	int ret = HitvManager.getInstance().excuteCommandSet(4187, time);
    	Log.i(TAG, "setMemcDelay , time:" + time + retStatu(ret));
        return ret; 
    }
    
    public int getMemcDelay(){
    	int ret = HitvManager.getInstance().excuteCommandGet(4188);
    	Log.i(TAG, "getMemcDelay , time:" + ret);
        return ret;
    }
    
    
    /**
     * Writes the region first, then enable as 1 or 0, x, y, width and height; getAmbiLight sends
     * the region in the request and gets the other five values back.
     */
    public int setAmbiLight(int Region, AmbiLightInfo AmbilightData) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4189);
	    request.writeInt(Region);
	    request.writeInt(AmbilightData.getEnable() ? 1 : 0);
	    request.writeInt(AmbilightData.getX());
	    request.writeInt(AmbilightData.getY());
	    request.writeInt(AmbilightData.getWidth());
	    request.writeInt(AmbilightData.getHeight());

	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setAmbiLight, Region:"+ Region + AmbilightData.toString() + retStatu(ret) );
		
		request.recycle();
		reply.recycle();
	    return ret;
    }
    
    public AmbiLightInfo getAmbiLight(int Region) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4190);
        request.writeInt(Region);	    	    
	    ret = HitvManager.getInstance().invoke(request, reply);
	    
	    // Left-to-right evaluation maps the five reply ints to enable (true only for 1), x, y,
	    // width and height.
	    AmbiLightInfo AmbilightData = new AmbiLightInfo(1==reply.readInt(),reply.readInt(),reply.readInt(),
								reply.readInt(),reply.readInt());
		Log.i(TAG, "getAmbiLight " + AmbilightData.toString() + retStatu(ret) );
		request.recycle();
		reply.recycle();
		
		return AmbilightData;
    }    
    
    /**
     * The region number is part of the request, and the three reply ints fill ColorRGBInfo in
     * constructor order.
     */
    public ColorRGBInfo getRegionAvrRgb(int Region)
    {                 
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4191);
	    request.writeInt(Region);
	    	    
	    ret = HitvManager.getInstance().invoke(request, reply);

	    ColorRGBInfo ColorRGB = new ColorRGBInfo(reply.readInt(),reply.readInt(),reply.readInt());	  	    
	    Log.i(TAG, "getRegionAvrRgb , Region:" + Region + ColorRGB.toString() + retStatu(ret) );
	    request.recycle();
	    reply.recycle();
		
	    return ColorRGB;	
    }

    /**
     * Same layout as setAmbiLight with two extra ints, getHnum and getVnum, appended after height.
     */
    public int setEuropeAmbiLight(int Region, EuropeAmbiLightInfo AmbilightData) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4196);
	    request.writeInt(Region);
	    request.writeInt(AmbilightData.getEnable() ? 1 : 0);
	    request.writeInt(AmbilightData.getX());
	    request.writeInt(AmbilightData.getY());
	    request.writeInt(AmbilightData.getWidth());
	    request.writeInt(AmbilightData.getHeight());
	    request.writeInt(AmbilightData.getHnum());
	    request.writeInt(AmbilightData.getVnum());

	    ret = HitvManager.getInstance().invoke(request, reply);
		Log.i(TAG, "setAmbiLight, Region:"+ Region + AmbilightData.toString() + retStatu(ret) );
		
		request.recycle();
		reply.recycle();
	    return ret;
    }
    
    public EuropeAmbiLightInfo getEuropeAmbiLight(int Region) {
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4197);
        request.writeInt(Region);	    	    
	    ret = HitvManager.getInstance().invoke(request, reply);
	    
	    // Seven reply ints in order: enable (true only for 1), x, y, width, height, then the two
	    // count values.
	    EuropeAmbiLightInfo AmbilightData = new EuropeAmbiLightInfo(1==reply.readInt(),reply.readInt(),reply.readInt(),
								reply.readInt(),reply.readInt(),
								reply.readInt(), reply.readInt() );	    

		Log.i(TAG, "getAmbiLight " + AmbilightData.toString() + retStatu(ret) );
		request.recycle();
		reply.recycle();
		
		return AmbilightData;
    }    
             
    /**
     * Reads a fixed grid of 20 rows by 32 columns of RGB triples, 1920 ints in total, whatever the
     * reply holds; the invoke status is not kept.
     */
    public EuropeColorRGBInfo getEuropeRegionAvrRgb(int Region)
    {                 
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4198);
	    request.writeInt(Region);
	    	    
	    HitvManager.getInstance().invoke(request, reply);

	    EuropeColorRGBInfo ColorRGB = new EuropeColorRGBInfo();
	    
		// Vnum is the outer loop and Hnum the inner, so triples arrive row by row: triple k goes
		// to Hnum = k % 32 and Vnum = k / 32, so the 33rd triple (k = 32) lands at Hnum 0, Vnum 1.
		// Within a call the three reads run left to right as red, green, blue.
		for(int Vnum=0;Vnum<20;Vnum++){
			for(int Hnum=0;Hnum<32;Hnum++){
				ColorRGB.setEuropeColorInfo(Hnum, Vnum, reply.readInt(),reply.readInt(),reply.readInt());
			}
		}		
	    
	    request.recycle();
	    reply.recycle();
		
	    return ColorRGB;	
    }

    

    /**
     * Writes the X offset, then the Y offset, and returns the invoke status.
     */
    public int setDisplayOffset(int XOffset, int YOffset)
    {                 
    	int ret = -1;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		
	    request.writeInt(4192);
	    request.writeInt(XOffset);
        request.writeInt(YOffset);	    
	    
	    ret = HitvManager.getInstance().invoke(request, reply);
	    Log.i(TAG, "setDisplayOffset, XOffset:"+ XOffset +", YOffset:"+ YOffset+retStatu(ret));
		request.recycle();
		reply.recycle(); 	    
		
		return ret;
    }
    
    
    /**
     * Passes the type unchanged; there is no getter in this class.
     */
    public int setInputCscType(int type){
        int ret = HitvManager.getInstance().excuteCommandSet(4185, type);
        Log.i(TAG, "setInputCscType, type:" + type + retStatu(ret));
        return ret;    	
    	
    }
    
    /**
     * Width and height go into the request after the command code; the reply is read with the
     * unprefixed loop, so the list size is whatever the reply holds, not a value computed from
     * width and height here.
     */
    public ArrayList<Integer> getMicroDimmingData(int width, int height) {
		ArrayList<Integer> MicroDimData = new ArrayList<Integer>();
		int temp;
		int i = 0;
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		request.writeInt(4193);
        request.writeInt(width);
        request.writeInt(height);
		HitvManager.getInstance().invoke(request, reply);

		while (reply.dataAvail() != 0) {
			temp = reply.readInt();
			MicroDimData.add(temp);
			Log.i(TAG,"getMicroDimmingData, data[" + i + "]:" + temp );
			i++;
		}
		request.recycle();
		reply.recycle();
		return MicroDimData;
	}

    /**
     * On/off flag sent as 1 or 0; isWssEnable reads it back.
     */
    public int enableWss(boolean onoff) {
        int b = onoff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(4194, b);
        Log.i(TAG, "enableWss, enable:" + onoff + retStatu(ret));
        return ret;
    }

    public boolean isWssEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4195);
        Log.i(TAG, "isWssEnable, enable:" + (1 == ret));
        return (1 == ret);
    }

    /**
     * On/off flag sent as 1 or 0; isOdEnable returns true only when the result is 1.
     */
    public int enableOd(boolean onoff) {
        int b = onoff ? 1 : 0;
        int ret = HitvManager.getInstance().excuteCommandSet(4199, b);
        Log.i(TAG, "enableOd, enable:" + onoff + retStatu(ret));
        return ret;
    }

    public boolean isOdEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(4200);
        Log.i(TAG, "isOdEnable, enable:" + (1 == ret));
        return (1 == ret);
    }
}
