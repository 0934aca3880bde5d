/*
 * Implements the Factory settings API as a lazily created singleton that forwards every call to
 * the HitvManager singleton. Single-value settings use excuteCommandSet or excuteCommandGet,
 * passing an integer code and at most two int arguments. Structured settings work through parcels:
 * each writes its code and then fields in a fixed order into a request Parcel, passes it with a
 * reply Parcel to invoke, and reads the reply back in a fixed order. Setters return HitvManager's
 * status int, which the log helper treats as success only when it is 0. Getters return the value,
 * or an object built from the reply, and most methods log their arguments and status under one
 * tag.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.Factory;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.ADCCalibrationInfo;
import com.selnelor.android.tvapi.vo.ADCGainOffsetScope;
import com.selnelor.android.tvapi.vo.AcmGainInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.DciGainInfo;
import com.selnelor.android.tvapi.vo.NLAPointInfo;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.selnelor.android.tvapi.vo.SharpGainInfo;

import java.util.ArrayList;

/**
 * Each Parcel-based method obtains its own request and reply parcels and recycles both before it
 * returns, so no parcel is shared between calls or kept on the instance.
 */
public class FactoryImpl extends Factory {

	/**
	 * The single log tag used by every Log.i call in this class, so all factory traffic can be
	 * filtered by it.
	 */
	private static final String TAG = "HiMW@FactoryImpl";
	private static final boolean DEBUG = false;
	/**
	 * Volatile so that the double-checked test in getInstance sees a fully constructed object when
	 * another thread wrote the reference. Without it, the unsynchronized first read could see the
	 * reference before the constructor's writes were visible.
	 */
	private static volatile FactoryImpl factoryImplinstance = null;
	private ArrayList<String> demo = new ArrayList<String>();
	/*
	 * attribute : native context obtained from HitvManager
	 */
	private long mNativeContext;

	/**
	 * Private, so getInstance is the only way to get an instance. It copies the native context
	 * from the HitvManager singleton once, on first use, so HitvManager.getInstance must already
	 * work when FactoryImpl is first requested.
	 */
	private FactoryImpl() {
		mNativeContext = HitvManager.getInstance().getNativeContext();
	}

	/**
	 * Double-checked locking. The outer null test skips the lock on every call after the first.
	 * The inner test, inside the class lock, stops two threads that both saw null from each
	 * building an instance.
	 */
	public static FactoryImpl getInstance() {
		if (factoryImplinstance == null) {
			synchronized (FactoryImpl.class) {
				if (factoryImplinstance == null) {
					factoryImplinstance = new FactoryImpl();
				}
			}
		}
		return factoryImplinstance;
	}

	/**
	 * Builds the status suffix that setters append to their log lines, and only 0 counts as
	 * success. For ret = 0 it yields ", execute successed   ret = 0"; for ret = -1 it yields ",
	 * execute failed   ret = -1".
	 */
	private String retStatu(int ret) {
		return  ", execute " + ((0 == ret) ? "successed" : "failed") + "   ret = " + ret;
	}

	@Override
	public int autoCalibration() {
		// Sends only a code, with no argument. The status from HitvManager goes back to the caller
		// unchanged.
		int ret = HitvManager.getInstance().excuteCommandSet(36864);
		Log.i(TAG, "autoCalibration" + retStatu(ret));
		return ret;
	}

	/**
	 * The request holds the code followed by the index. The reply is read as six ints: red, green
	 * and blue gain, then red, green and blue offset. This read order must match the order in
	 * which the reply is written, because Parcel reads are strictly sequential.
	 */
	@Override
	public ADCCalibrationInfo getADCGainOffset(int u32Index) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36866);
		in.writeInt(u32Index);

		int ret = HitvManager.getInstance().invoke(in, out);

		// The object is filled from the reply parcel whatever ret is. ret reaches only the log
		// line, so the caller gets whatever values the reply holds, with no status attached.
		ADCCalibrationInfo info = new ADCCalibrationInfo();
		info.setrGain(out.readInt());
		info.setgGain(out.readInt());
		info.setbGain(out.readInt());
		info.setrOffset(out.readInt());
		info.setgOffset(out.readInt());
		info.setbOffset(out.readInt());

		Log.i(TAG, "getADCGainOffset, " + info.toString() + retStatu(ret));

		// Recycling comes after every read because a recycled Parcel goes back to the pool and
		// must not be read from again.
		in.recycle();
		out.recycle();

		return info;
	}

	@Override
	public int setADCGainOffset(int u32Index, ADCCalibrationInfo stADCCaliInfo) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The request layout is the code, the index, three gains, then three offsets, which is the
		// same field order getADCGainOffset reads from its reply. In every get/set pair in this
		// class, the getter's code is one above the setter's, as with 36865 and 36866 here.
		in.writeInt(36865);
		in.writeInt(u32Index);
		in.writeInt(stADCCaliInfo.getrGain());
		in.writeInt(stADCCaliInfo.getgGain());
		in.writeInt(stADCCaliInfo.getbGain());

		in.writeInt(stADCCaliInfo.getrOffset());
		in.writeInt(stADCCaliInfo.getgOffset());
		in.writeInt(stADCCaliInfo.getbOffset());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG,
				"setADCGainOffset, " + stADCCaliInfo.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	@Override
	public ColorTempInfo getColorTemp(int Index) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36868);
		in.writeInt(Index);

		int ret = HitvManager.getInstance().invoke(in, out);

		// Java evaluates constructor arguments left to right, so the first readInt goes to the
		// first parameter and so on. The parameter order of ColorTempInfo's six-int constructor
		// must therefore match the order of the reply fields.
		ColorTempInfo info = new ColorTempInfo(out.readInt(), out.readInt(),
				out.readInt(), out.readInt(), out.readInt(), out.readInt());

		Log.i(TAG, "getColorTemp, " + info.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return info;
	}

	@Override
	public int setColorTemp(int Index, ColorTempInfo stColorTempInfo) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// Writes the code and the index, then the three gains and the three offsets, in the same
		// order as setADCGainOffset.
		in.writeInt(36867);
		in.writeInt(Index);

		in.writeInt(stColorTempInfo.getrGain());
		in.writeInt(stColorTempInfo.getgGain());
		in.writeInt(stColorTempInfo.getbGain());
		in.writeInt(stColorTempInfo.getrOffset());
		in.writeInt(stColorTempInfo.getgOffset());
		in.writeInt(stColorTempInfo.getbOffset());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setColorTemp, " + stColorTempInfo.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	@Override
	public ADCGainOffsetScope getADCGainOffsetScope() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// Only the code is sent. The reply is read as gain minimum, gain maximum, offset minimum
		// and offset maximum, in that order.
		in.writeInt(36993);

		int ret = HitvManager.getInstance().invoke(in, out);

		ADCGainOffsetScope info = new ADCGainOffsetScope();
		info.setGainMin(out.readInt());
		info.setGainMax(out.readInt());
		info.setOffsetMin(out.readInt());
		info.setOffsetMax(out.readInt());

		Log.i(TAG, "getADCGainOffsetScope, " + info.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return info;
	}

	@Override
	public NLAPointInfo getNLAPoint(int IsNewNla) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// IsNewNla is written as-is after the code and selects which point set is read. The reply
		// gives five ints in order X0, X25, X50, X75, X100.
		in.writeInt(36870);
		in.writeInt(IsNewNla);

		int ret = HitvManager.getInstance().invoke(in, out);

		NLAPointInfo info = new NLAPointInfo();
		info.setX0(out.readInt());
		info.setX25(out.readInt());
		info.setX50(out.readInt());
		info.setX75(out.readInt());
		info.setX100(out.readInt());

		Log.i(TAG, "getNLAPoint, " + info.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return info;
	}

	@Override
	public int setNLAPoint(int IsNewNla, NLAPointInfo stNlaPoint) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The five points are written in the same X0-to-X100 order that getNLAPoint reads them,
		// after the IsNewNla selector.
		in.writeInt(36869);
		in.writeInt(IsNewNla);

		in.writeInt(stNlaPoint.getX0());
		in.writeInt(stNlaPoint.getX25());
		in.writeInt(stNlaPoint.getX50());
		in.writeInt(stNlaPoint.getX75());
		in.writeInt(stNlaPoint.getX100());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setNLAPoint, " + stNlaPoint.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	@Override
	public int getNLAItem() {
		// A plain value query with no argument; the int from HitvManager is returned and logged
		// unchanged.
		int ret = HitvManager.getInstance().excuteCommandGet(36973);
		Log.i(TAG, "getNLAItem, " + "NLAItem:" + ret);
		return ret;
	}

	@Override
	public int setNLAItem(int NLAItem) {
		// Unlike the NLA point methods, the item goes through excuteCommandSet as a single int
		// rather than through a parcel.
		int ret = HitvManager.getInstance().excuteCommandSet(36972, NLAItem);
		Log.i(TAG, "setNLAItem, " + "NLAItem:" + NLAItem + retStatu(ret));
		return ret;
	}

	@Override
	public RectInfo getOverscan() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// Only the code is sent, and the reply is read as x, y, width, height.
		in.writeInt(36872);

		int ret = HitvManager.getInstance().invoke(in, out);

		RectInfo info = new RectInfo();
		info.setX(out.readInt());
		info.setY(out.readInt());
		info.setW(out.readInt());
		info.setH(out.readInt());

		Log.i(TAG, "getOverscan, " + info.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return info;
	}

	@Override
	public int setOverscan(RectInfo stOverscan) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The rectangle is written as x, y, width, height, the same order getOverscan reads it
		// back.
		in.writeInt(36871);

		in.writeInt(stOverscan.getX());
		in.writeInt(stOverscan.getY());
		in.writeInt(stOverscan.getW());
		in.writeInt(stOverscan.getH());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setOverscan, " + stOverscan.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	@Override
	public boolean isLvdsEnable() {
		// Only a reply of exactly 1 maps to true; 0, a negative value or any other number reads as
		// false. Every is-style query in this class uses this same test.
		int ret = HitvManager.getInstance().excuteCommandGet(36874);
		Log.i(TAG, "isLvdsEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int enableLvds(boolean bEnable) {
		// true is sent as 1 and false as 0, which matches the value 1 that isLvdsEnable treats as
		// enabled.
		int ret = HitvManager.getInstance().excuteCommandSet(36873,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableLvds, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isLvdsSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36876);
		Log.i(TAG, "isLvdsSpreadEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int enableLvdsSpread(boolean bEnable) {
		// Uses the same 1/0 mapping as enableLvds, under its own code.
		int ret = HitvManager.getInstance().excuteCommandSet(36875,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableLvdsSpread, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public int getLvdsSpreadRatio() {
		// The ratio is returned exactly as HitvManager reports it, with no scaling or range check
		// here.
		int ret = HitvManager.getInstance().excuteCommandGet(36878);
		Log.i(TAG, "getLvdsSpreadRatio, " + "SpreadRatio:" + ret);
		return ret;
	}

	@Override
	public int setLvdsSpreadRatio(int SpreadRatio) {
		// No range check happens here, so SpreadRatio reaches HitvManager exactly as given.
		int ret = HitvManager.getInstance()
				.excuteCommandSet(36877, SpreadRatio);
		Log.i(TAG, "setLvdsSpreadRatio, " + "ratio:" + SpreadRatio
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getLvdsSpreadFreq() {
		int ret = HitvManager.getInstance().excuteCommandGet(36880);
		Log.i(TAG, "getLvdsSpreadFreq, " + "SpreadFreq:" + ret);
		return ret;
	}

	@Override
	public int setLvdsSpreadFreq(int SpreadFreq) {
		int ret = HitvManager.getInstance().excuteCommandSet(36879, SpreadFreq);
		Log.i(TAG, "setLvdsSpreadFreq, " + "SpreadFreq:" + SpreadFreq
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getLvdsDrvCurrent() {
		int ret = HitvManager.getInstance().excuteCommandGet(36882);
		Log.i(TAG, "getLvdsDrvCurrent, " + "DrvCurrent:" + ret);
		return ret;
	}

	@Override
	public int setLvdsDrvCurrent(int DrvCurrent) {
		// Drive current is passed as a single int after the code, and its query counterpart uses
		// the next code up.
		int ret = HitvManager.getInstance().excuteCommandSet(36881, DrvCurrent);
		Log.i(TAG, "setLvdsSpreadFreq, " + "DrvCurrent:" + DrvCurrent
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getLvdsComVoltage() {
		int ret = HitvManager.getInstance().excuteCommandGet(36884);
		Log.i(TAG, "getLvdsComVoltage, " + "voltage:" + ret);
		return ret;
	}

	@Override
	public int setLvdsComVoltage(int voltage) {
		// Sends the voltage as a raw int with no unit conversion in this layer.
		int ret = HitvManager.getInstance().excuteCommandSet(36883, voltage);
		Log.i(TAG, "setLvdsComVoltage, " + "voltage:" + voltage + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isDdrSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36886);
		Log.i(TAG, "isDdrSpreadEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int enableDdrSpread(boolean bEnable) {
		// Uses the same 1/0 encoding as the other enable setters.
		int ret = HitvManager.getInstance().excuteCommandSet(36885,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableDdrSpread, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public int getDdrSpreadRatio() {
		int ret = HitvManager.getInstance().excuteCommandGet(36888);
		Log.i(TAG, "getDdrSpreadRatio, " + "ratio:" + ret);
		return ret;
	}

	@Override
	public int setDdrSpreadRatio(int ratio) {
		// DDR spread ratio and frequency follow the same get/set pattern as the LVDS spread
		// methods, under their own codes.
		int ret = HitvManager.getInstance().excuteCommandSet(36887, ratio);
		Log.i(TAG, "setDdrSpreadRatio, " + "ratio:" + ratio + retStatu(ret));
		return ret;
	}

	@Override
	public int getDdrSpreadFreq() {
		int ret = HitvManager.getInstance().excuteCommandGet(36890);
		Log.i(TAG, "getDdrSpreadFreq, " + "freq:" + ret);
		return ret;
	}

	@Override
	public int setDdrSpreadFreq(int freq) {
		int ret = HitvManager.getInstance().excuteCommandSet(36889, freq);
		Log.i(TAG, "setDdrSpreadFreq, " + "freq:" + freq + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isEmmcSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(37019);
		Log.i(TAG, "isEmmcSpreadEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int enableEmmcSpread(boolean bEnable) {
		// The eMMC spread codes sit in a separate range from the LVDS and DDR groups but keep the
		// getter-one-above-setter pairing.
		int ret = HitvManager.getInstance().excuteCommandSet(37018,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableEmmcSpread, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public int getEmmcSpreadRatio() {
		int ret = HitvManager.getInstance().excuteCommandGet(37021);
		Log.i(TAG, "getEmmcSpreadRatio, " + "ratio:" + ret);
		return ret;
	}

	@Override
	public int setEmmcSpreadRatio(int ratio) {
		int ret = HitvManager.getInstance().excuteCommandSet(37020, ratio);
		Log.i(TAG, "setEmmcSpreadRatio, " + "ratio:" + ratio + retStatu(ret));
		return ret;
	}

	@Override
	public int getEmmcSpreadFreq() {
		int ret = HitvManager.getInstance().excuteCommandGet(37023);
		Log.i(TAG, "getEmmcSpreadFreq, " + "freq:" + ret);
		return ret;
	}

	@Override
	public int setEmmcSpreadFreq(int freq) {
		int ret = HitvManager.getInstance().excuteCommandSet(37022, freq);
		Log.i(TAG, "setEmmcSpreadFreq, " + "freq:" + freq + retStatu(ret));
		return ret;
	}

	@Override
	public int getGamma() {
		int ret = HitvManager.getInstance().excuteCommandGet(36892);
		Log.i(TAG, "getGamma, " + "gamma:" + ret);
		return ret;
	}

	@Override
	public int setGamma(int gamma) {
		// gamma is sent as a raw int; its meaning is decided by HitvManager's side.
		int ret = HitvManager.getInstance().excuteCommandSet(36891, gamma);
		Log.i(TAG, "setGamma, " + "gamma:" + gamma + retStatu(ret));
		return ret;
	}

	@Override
	public int getTestPattern() {
		int ret = HitvManager.getInstance().excuteCommandGet(36894);
		Log.i(TAG, "getTestPattern, " + "index:" + ret);
		return ret;
	}

	@Override
	public int setTestPattern(int index) {
		// The pattern index is passed through unchanged, and getTestPattern returns the index that
		// is currently reported.
		int ret = HitvManager.getInstance().excuteCommandSet(36893, index);
		Log.i(TAG, "setTestPattern, " + "index:" + index + retStatu(ret));
		return ret;
	}

	@Override
	public int enableAgingMode(boolean bEnable) {
		// Uses the 1/0 encoding. Its query isAgingModeEnable uses the next code and treats only 1
		// as enabled.
		int ret = HitvManager.getInstance().excuteCommandSet(36895,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableAgingMode, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isAgingModeEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36896);
		Log.i(TAG, "isAgingModeEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int resetNVM() {
		// Like autoCalibration, this sends only the code, with no argument.
		int ret = HitvManager.getInstance().excuteCommandSet(36897);
		Log.i(TAG, "resetNVM" + retStatu(ret));
		return ret;
	}

	@Override
	public int[] getPanelIndex() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36899);
		// The status from invoke is not kept. The two reply ints are read whatever it was, and the
		// log labels them as index and total.
		HitvManager.getInstance().invoke(in, out);

		// Position matters for callers: element 0 holds the index and element 1 the total.
		int[] panel = new int[] { out.readInt(), out.readInt() };
		Log.i(TAG, "getPanelIndex, " + "index: " + panel[0] + " total: "
				+ panel[1]);

		in.recycle();
		out.recycle();

		return panel;
	}

	@Override
	public int setPanelIndex(int index) {
		// Setting uses a single-argument command even though the matching getter reads two values
		// through a parcel.
		int ret = HitvManager.getInstance().excuteCommandSet(36898, index);
		Log.i(TAG, "setPanelIndex, " + "index:" + index + retStatu(ret));
		return ret;
	}

	@Override
	public String[] getPanelDescription() {
		// The panel list arrives as one string and is cut on "/". "A/B/C" gives three entries, and
		// "A/B/" gives two because split drops trailing empty strings. An empty string gives a
		// single empty entry, not an empty array.
		String str = HitvManager.getInstance().excuteCommandGetStr(36971);
		Log.i(TAG, "getPanelDescription, " + str);
		return str.split("/");
	}

	@Override
	public int getATVIniChn() {
		int ret = HitvManager.getInstance().excuteCommandGet(36901);
		Log.i(TAG, "getATVIniChn, " + "number:" + ret);
		return ret;
	}

	@Override
	public int setATVIniChn(int number) {
		// The number is passed through with no bounds check.
		int ret = HitvManager.getInstance().excuteCommandSet(36900, number);
		Log.i(TAG, "setATVIniChn, " + "number:" + number + retStatu(ret));
		return ret;
	}

	@Override
	public int getPanelFlipMirror() {
		int ret = HitvManager.getInstance().excuteCommandGet(36903);
		Log.i(TAG, "getPanelFlipMirror, " + "mirrormode:" + ret);
		return ret;
	}

	@Override
	public int setPanelFlipMirror(int mirrormode) {
		// mirrormode is sent as a raw int, and the same int space is returned by
		// getPanelFlipMirror.
		int ret = HitvManager.getInstance().excuteCommandSet(36902, mirrormode);
		Log.i(TAG, "setPanelFlipMirror, " + "mirrormode:" + mirrormode
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int setWindowRotation(int Rotation) {
		// Rotation is passed unchanged, and getWindowRotation reads it back under the next code.
		int ret = HitvManager.getInstance().excuteCommandSet(36994, Rotation);
		Log.i(TAG, "setWindowRotation, " + "Rotation:" + Rotation + retStatu(ret));
		return ret;
	}

	@Override
	public int getWindowRotation() {
		int ret = HitvManager.getInstance().excuteCommandGet(36995);
		Log.i(TAG, "getWindowRotation, " + "Rotation:" + ret);
		return ret;
	}

	@Override
	public boolean isWdtEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36905);
		Log.i(TAG, "isWdtEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int enableWdt(boolean bEnable) {
		int ret = HitvManager.getInstance().excuteCommandSet(36904,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableWdt, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isUartEnable() {
		// The same exactly-1 test as the other queries, but this one writes no log line.
		int ret = HitvManager.getInstance().excuteCommandGet(36907);
		return (1 == ret);
	}

	@Override
	public int enableUart(boolean bEnable) {
		int ret = HitvManager.getInstance().excuteCommandSet(36906,
				(bEnable ? 1 : 0));
		Log.i(TAG, "enableUart, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public int getUartVgaDdcMode() {
		int ret = HitvManager.getInstance().excuteCommandGet(37017);
		Log.i(TAG, "getUartVgaDdcMode, " + "mode:" + ret);
		return ret;
	}

	@Override
	public int setUartVgaDdcMode(int switchMode) {
		// switchMode is passed through as given, and getUartVgaDdcMode returns the mode that is
		// currently reported.
		int ret = HitvManager.getInstance().excuteCommandSet(37016, switchMode);
		Log.i(TAG, "setUartVgaDdcMode, " + "mode:" + switchMode + retStatu(ret));
		return ret;
	}

	@Override
	public int getWolMode() {
		int ret = HitvManager.getInstance().excuteCommandGet(37027);
		Log.i(TAG, "getWolMode, " + "mode:" + ret);
		return ret;
	}

	@Override
	public int setWolMode(int WolMode) {
		// WolMode travels as a single int with no validation in this layer.
		int ret = HitvManager.getInstance().excuteCommandSet(37026, WolMode);
		Log.i(TAG, "setWolMode, " + "mode:" + WolMode + retStatu(ret));
		return ret;
	}

	@Override
	public int getOverModulation() {
		int ret = HitvManager.getInstance().excuteCommandGet(36909);
		Log.i(TAG, "getOverModulation, " + "OverModulation:" + ret);
		return ret;
	}

	@Override
	public int setOverModulation(int OverModulation) {
		// Passed through as a single int, with no clamping here.
		int ret = HitvManager.getInstance().excuteCommandSet(36908,
				OverModulation);
		Log.i(TAG, "setOverModulation, " + "OverModulation:" + OverModulation
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getFrequencyOffset() {
		int ret = HitvManager.getInstance().excuteCommandGet(36911);
		Log.i(TAG, "getFrequencyOffset, " + "offSet:" + ret);
		return ret;
	}

	@Override
	public int setFrequencyOffset(int offSet) {
		// No sign or range handling happens here, so offSet is forwarded as the given int.
		int ret = HitvManager.getInstance().excuteCommandSet(36910, offSet);
		Log.i(TAG, "setFrequencyOffset, " + "offSet:" + offSet + retStatu(ret));
		return ret;
	}

	@Override
	public int getTunerBandwidth() {
		int ret = HitvManager.getInstance().excuteCommandGet(36913);
		Log.i(TAG, "getTunerBandwidth, " + "bandwidth:" + ret);
		return ret;
	}

	@Override
	public int setTunerBandwidth(int bandwidth) {
		// The bandwidth value is forwarded unchanged, and its query counterpart uses the next code
		// up.
		int ret = HitvManager.getInstance().excuteCommandSet(36912, bandwidth);
		Log.i(TAG, "setTunerBandwidth, " + "bandwidth:" + bandwidth
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int setNRThreshold(int level) {
		// level is forwarded unchanged; the NR and AVC thresholds use adjacent code pairs.
		int ret = HitvManager.getInstance().excuteCommandSet(36914, level);
		Log.i(TAG, "setNRThreshold, " + "level:" + level + retStatu(ret));
		return ret;
	}

	@Override
	public int getNRThreshold() {
		int ret = HitvManager.getInstance().excuteCommandGet(36915);
		Log.i(TAG, "getNRThreshold, " + "level:" + ret);
		return ret;
	}

	@Override
	public int setAVCThreshold(int level) {
		int ret = HitvManager.getInstance().excuteCommandSet(36916, level);
		Log.i(TAG, "setAVCThreshold, " + "level:" + level + retStatu(ret));
		return ret;
	}

	@Override
	public int getAVCThreshold() {
		int ret = HitvManager.getInstance().excuteCommandGet(36917);
		Log.i(TAG, "getAVCThreshold, " + "level:" + ret);
		return ret;
	}

	@Override
	public int setPoweronMode(int mode) {
		// The mode is forwarded as an int, and getPoweronMode reads it back under the next code.
		int ret = HitvManager.getInstance().excuteCommandSet(36918, mode);
		Log.i(TAG, "setPoweronMode, " + "mode:" + mode + retStatu(ret));
		return ret;
	}

	@Override
	public int getPoweronMode() {
		int ret = HitvManager.getInstance().excuteCommandGet(36919);
		Log.i(TAG, "getPoweronMode, " + "mode:" + ret);
		return ret;
	}

	@Override
	public int enablePowerMusic(boolean bEnable) {
		// Uses the same 1/0 encoding as the other enable setters.
		int ret = HitvManager.getInstance().excuteCommandSet(36920,
				(bEnable ? 1 : 0));
		Log.i(TAG, "setPoweronMode, " + "enable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isPowerMusicEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36921);
		Log.i(TAG, "isPowerMusicEnable, " + "enable:" + (1 == ret));
		return (1 == ret);
	}

	@Override
	public int setPowerMusicNo(int no) {
		// Track number and volume are separate settings, each with its own set/get pair of codes.
		int ret = HitvManager.getInstance().excuteCommandSet(36924, no);
		Log.i(TAG, "setPowerMusicNo, " + "no:" + no + retStatu(ret));
		return ret;
	}

	@Override
	public int getPowerMusicNo() {
		int ret = HitvManager.getInstance().excuteCommandGet(36925);
		Log.i(TAG, "getPowerMusicNo, " + "no:" + ret);
		return ret;
	}

	@Override
	public int setPowerMusicVol(int val) {
		int ret = HitvManager.getInstance().excuteCommandSet(36922, val);
		Log.i(TAG, "setPowerMusicVol, " + "val:" + val + retStatu(ret));
		return ret;
	}

	@Override
	public int getPowerMusicVol() {
		int ret = HitvManager.getInstance().excuteCommandGet(36923);
		Log.i(TAG, "getPowerMusicVol, " + "val:" + ret);
		return ret;
	}

        @Override
        public int enableI2C(int i2cnum, boolean bEnable) {
                // Sends two arguments after the code: the bus number first, then the 1/0 flag.
                int ret = HitvManager.getInstance().excuteCommandSet(36965, i2cnum, (bEnable ? 1 : 0));
                // The status is appended directly after the flag here, with no retStatu suffix.
                // bEnable true with ret 0 therefore appears in the log as "enable:true0".
                Log.i(TAG, "enableI2C, " + "i2cnum:" + i2cnum + ", enable:" + bEnable + ret);
                return ret;
        }

        @Override
        public boolean isI2CEnable(int i2cnum) {
                // The bus number is the query argument, so each bus is read on its own, and only 1
                // counts as enabled.
                int ret = HitvManager.getInstance().excuteCommandGet(36966, i2cnum);
                Log.i(TAG, "isI2CEnable, " + "i2cnum:" + i2cnum + ", enable:" + (1 == ret));
                return (ret == 1);
        }

	@Override
	public int getSuspendMode() {
		int ret = HitvManager.getInstance().excuteCommandGet(36927);
		Log.i(TAG, "getSuspendMode, " + "mode:" + ret);
		return ret;
	}

	@Override
	public int setSuspendMode(int mode) {
		// mode is forwarded unchanged, and the matching query uses the next code up.
		int ret = HitvManager.getInstance().excuteCommandSet(36926, mode);
		Log.i(TAG, "setSuspendMode, " + "mode:" + mode + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isVBOClkEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36929);
		Log.i(TAG, "isVBOClkEnable, " + "enable:" + (1 == ret));
		return (ret == 1);
	}

	@Override
	public int enableVBOClk(boolean enable) {
		// The VBO group uses the same 1/0 encoding and code pairing as the LVDS group.
		int ret = HitvManager.getInstance().excuteCommandSet(36928,
				(enable ? 1 : 0));
		Log.i(TAG, "enableVBOClk, " + "enable:"  + enable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isVBOSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36931);
		Log.i(TAG, "isVBOSpreadEnable, " + "enable:" + (1 == ret));
		return (ret == 1);
	}

	@Override
	public int enableVBOSpread(boolean enable) {
		int ret = HitvManager.getInstance().excuteCommandSet(36930,
				(enable ? 1 : 0));
		Log.i(TAG, "enableVBOSpread, " + "enable:" + enable + retStatu(ret));
		return ret;
	}

	@Override
	public int getVBOSpreadRadio() {
		int ret = HitvManager.getInstance().excuteCommandGet(36933);
		Log.i(TAG, "getVBOSpreadRatio, " + "ratio:" + ret);
		return ret;
	}

	@Override
	public int setVBOSpreadRadio(int ratio) {
		// ratio is forwarded unchanged to HitvManager.
		int ret = HitvManager.getInstance().excuteCommandSet(36932, ratio);
		Log.i(TAG, "setVBOSpreadRatio, " + "ratio:" + ratio + retStatu(ret));
		return ret;
	}

	@Override
	public int getVBOSpreadFreq() {
		int ret = HitvManager.getInstance().excuteCommandGet(36935);
		Log.i(TAG, "getVBOSpreadFreq, " + "freq:" + ret);
		return ret;
	}

	@Override
	public int setVBOSpreadFreq(int freq) {
		int ret = HitvManager.getInstance().excuteCommandSet(36934, freq);
		Log.i(TAG, "setVBOSpreadFreq, " + "freq:" + freq + retStatu(ret));
		return ret;
	}

	@Override
	public int getVBODrvCur() {
		int ret = HitvManager.getInstance().excuteCommandGet(36937);
		Log.i(TAG, "getVBODrvCur, " + "DrvCur:" + ret);
		return ret;
	}

	@Override
	public int setVBODrvCur(int current) {
		// The drive current is forwarded as a single int, and getVBODrvCur reads it under the next
		// code.
		int ret = HitvManager.getInstance().excuteCommandSet(36936, current);
		Log.i(TAG, "setVBOSpreadFreq, " + "DrvCur:" + current + retStatu(ret));
		return ret;
	}

	@Override
	public int getVBOEmphasis() {
		int ret = HitvManager.getInstance().excuteCommandGet(36939);
		Log.i(TAG, "getVBOEmphasis, " + "emphasis:" + ret);
		return ret;
	}

	@Override
	public int setVBOEmphasis(int emphasis) {
		// emphasis is forwarded unchanged, and its query counterpart uses the next code up.
		int ret = HitvManager.getInstance().excuteCommandSet(36938, emphasis);
		Log.i(TAG, "setVBOEmphasis, " + "emphasis:" + emphasis + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isGmacClkEnable() {
		// From here through setEDIDType the methods hand back HitvManager's value directly and
		// write nothing to the log. Only exactly 1 still counts as enabled for the queries.
		int ret = HitvManager.getInstance().excuteCommandGet(36941);
		return (ret == 1);
	}

	@Override
	public int enableGmacClk(boolean enable) {
		// Returns the status of the set call as is, mapping true to 1 and false to 0.
		return HitvManager.getInstance()
				.excuteCommandSet(36940, (enable ? 1 : 0));
	}

	@Override
	public boolean isGmacSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36943);
		return (ret == 1);
	}

	@Override
	public int enableGmacSpread(boolean enable) {
		return HitvManager.getInstance()
				.excuteCommandSet(36942, (enable ? 1 : 0));
	}

	@Override
	public int getGmacSpreadRadio() {
		return HitvManager.getInstance().excuteCommandGet(36945);
	}

	@Override
	public int setGmacSpreadRadio(int ratio) {
		return HitvManager.getInstance().excuteCommandSet(36944, ratio);
	}

	@Override
	public int getGmacSpreadFreq() {
		return HitvManager.getInstance().excuteCommandGet(36947);
	}

	@Override
	public int setGmacSpreadFreq(int freq) {
		return HitvManager.getInstance().excuteCommandSet(36946, freq);
	}

	@Override
	public int getGmacDrvCur() {
		return HitvManager.getInstance().excuteCommandGet(36949);
	}

	@Override
	public int setGmacDrvCur(int current) {
		return HitvManager.getInstance().excuteCommandSet(36948, current);
	}

	@Override
	public boolean isUSB3SpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36951);
		return (ret == 1);
	}

	@Override
	public int enableUSB3Spread(boolean enable) {
		// The USB3 spread group uses the same argument shapes and code pairing as the Gmac spread
		// group.
		return HitvManager.getInstance().excuteCommandSet(36950,
				(enable ? 1 : 0));
	}

	@Override
	public int getUSB3SpreadRadio() {
		return HitvManager.getInstance().excuteCommandGet(36953);
	}

	@Override
	public int setUSB3SpreadRadio(int ratio) {
		return HitvManager.getInstance().excuteCommandSet(36952, ratio);
	}

	@Override
	public int getUSB3SpreadFreq() {
		return HitvManager.getInstance().excuteCommandGet(36955);
	}

	@Override
	public int setUSB3SpreadFreq(int freq) {
		return HitvManager.getInstance().excuteCommandSet(36954, freq);
	}

	@Override
	public int getUSB3DrvCur() {
		return HitvManager.getInstance().excuteCommandGet(36957);
	}

	@Override
	public int setUSB3DrvCur(int current) {
		return HitvManager.getInstance().excuteCommandSet(36956, current);
	}

	@Override
	public boolean isPLLEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36959);
		return (ret == 1);
	}

	@Override
	public int enablePLL(boolean enable) {
		// The enable flag is sent as 1 or 0, and the status is returned without logging.
		return HitvManager.getInstance()
				.excuteCommandSet(36958, (enable ? 1 : 0));
	}

	@Override
	public boolean isCiClkEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36961);
		return (ret == 1);
	}

	@Override
	public int enableCiClk(boolean enable) {
		return HitvManager.getInstance()
				.excuteCommandSet(36960, (enable ? 1 : 0));
	}

	@Override
	public boolean isVDACEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(36963);
		return (ret == 1);
	}

	@Override
	public int enableVDAC(boolean enable) {
		return HitvManager.getInstance()
				.excuteCommandSet(36962, (enable ? 1 : 0));
	}

	@Override
	public int enableAef(boolean enable) {
		// Only a setter exists for this flag in this class. It sends 1 or 0 and returns the status
		// directly.
		return HitvManager.getInstance()
				.excuteCommandSet(36964, (enable ? 1 : 0));
	}

	@Override
	public int getEDIDType() {
		return HitvManager.getInstance().excuteCommandGet(36968);
	}

	@Override
	public int setEDIDType(int type) {
		// type is forwarded unchanged, and getEDIDType returns the raw int reported.
		return HitvManager.getInstance().excuteCommandSet(36967, type);
	}

	@Override
	public int setUartData(byte[] data, int len) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The request is the code, then len, then len separate ints. data must hold at least len
		// bytes, or the loop throws ArrayIndexOutOfBoundsException. A negative len writes no
		// elements.
		in.writeInt(36969);
		in.writeInt(len);
		for (int i = 0; i < len; i++) {
			// Each byte widens to an int with sign extension, so the byte 0xFF travels as -1
			// rather than 255.
			in.writeInt(data[i]);
		}
		int ret = HitvManager.getInstance().invoke(in, out);

		in.recycle();
		out.recycle();
		return ret;
	}

	@Override
	public int getUartData(byte[] data, int len) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36970);
		// Only len is sent in the request. The reply is then expected to hold len ints, read back
		// in order.
		in.writeInt(len);

		int ret = HitvManager.getInstance().invoke(in, out);
		// The reply values are read whatever ret is, and data must have room for len entries.
		for (int i = 0; i < len; i++) {
			int d = out.readInt();
			Log.i(TAG, String.valueOf(d));
			// byteValue keeps only the low 8 bits. For example, 300 becomes 44 and 255 becomes -1.
			// Each raw int is logged before it is narrowed.
			data[i] = new Integer(d).byteValue();
		}
		in.recycle();
		out.recycle();
		return ret;
	}

	@Override
	public int setMacAddress(String macAddr) {
		// The address string is forwarded unchanged, so any formatting is up to the caller.
		return HitvManager.getInstance()
				.excuteCommandSetStr(36975, macAddr);
	}

	@Override
	public String getMacAddress() {
		// Returns the string from HitvManager as is, with no logging or parsing.
		return HitvManager.getInstance()
				.excuteCommandGetStr(36976);
	}

	/**
	 * set ACM Gain.
	 *
	 * @param stAcmGain
	 */
	@Override
	public int setAcmGain(AcmGainInfo stAcmGain) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The layout is the code, then luminance, hue and saturation gain, then the reserved
		// field, and getAcmGain reads them back in this same order.
		in.writeInt(36979);
		in.writeInt(stAcmGain.getLumGain());
		in.writeInt(stAcmGain.getHueGain());
		in.writeInt(stAcmGain.getSatGain());
		in.writeInt(stAcmGain.getReserved());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setAcmGain, " + stAcmGain.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	/**
	 * get ACM Gain.
	 *
	 * @return AcmGainInfo
	 */
	@Override
	public AcmGainInfo getAcmGain() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36980);

		int ret = HitvManager.getInstance().invoke(in, out);

		AcmGainInfo acm = new AcmGainInfo();
		// The reserved value is read back and stored too, so a get followed by a set keeps it
		// rather than resetting it.
		acm.SetLumGain(out.readInt());
		acm.SetHueGain(out.readInt());
		acm.SetSatGain(out.readInt());
		acm.SetReserved(out.readInt());
		Log.i(TAG, "getAcmGain" + acm.toString() + retStatu(ret));
		in.recycle();
		out.recycle();
		return acm;
	}

	@Override
	public int setBriGain(int SatType, int SatGain) {
		// SatType goes first as a selector and the gain second. getBriGain sends only the selector
		// and gets the gain for that type.
		int ret = HitvManager.getInstance().excuteCommandSet(36987, SatType,
				SatGain);
		Log.i(TAG, "setBriGain, " + "type:" + SatType + ", gain:" + SatGain
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getBriGain(int SatType) {
		int ret = HitvManager.getInstance().excuteCommandGet(36988, SatType);
		Log.i(TAG, "getBriGain, " + "type:" + SatType + ", gain:" + ret);
		return ret;
	}

	@Override
	public int setCtiGain(int CtiGain) {
		// A single gain int, with no type selector unlike the brightness, hue, NR and saturation
		// gains.
		int ret = HitvManager.getInstance().excuteCommandSet(36991, CtiGain);
		Log.i(TAG, "setCtiGain, " + "gain:" + CtiGain + retStatu(ret));
		return ret;
	}

	@Override
	public int getCtiGain() {
		int ret = HitvManager.getInstance().excuteCommandGet(36992);
		Log.i(TAG, "getCtiGain, " + "gain:" + ret);
		return ret;
	}

	/**
	 * set DCI Gain.
	 *
	 * @param stDciGain
	 */
	@Override
	public int setDciGain(DciGainInfo stDciGain) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();

		// The layout is the code, then low, middle and high gain, then reserved, which is the
		// order getDciGain reads back.
		in.writeInt(36981);
		in.writeInt(stDciGain.getLowGain());
		in.writeInt(stDciGain.getMiddleGain());
		in.writeInt(stDciGain.getHighGain());
		in.writeInt(stDciGain.getReserved());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setSaturation: " + stDciGain.toString() + retStatu(ret));

		in.recycle();
		out.recycle();
		return ret;
	}

	/**
	 * get DCI Gain.
	 *
	 * @return DciGainInfo
	 */
	@Override
	public DciGainInfo getDciGain() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();

		in.writeInt(36982);

		int ret = HitvManager.getInstance().invoke(in, out);

		DciGainInfo dci = new DciGainInfo();
		// The read order is low, middle, high, reserved, which mirrors the fields setDciGain
		// writes.
		dci.SetLowGain(out.readInt());
		dci.SetMiddleGain(out.readInt());
		dci.SetHighGain(out.readInt());
		dci.SetReserved(out.readInt());
		Log.i(TAG, "getDciGain " + dci.toString() + retStatu(ret));
		in.recycle();
		out.recycle();
		return dci;
	}

	@Override
	public int setHueGain(int SatType, int SatGain) {
		// Same two-argument shape as setBriGain: selector first, gain second.
		int ret = HitvManager.getInstance().excuteCommandSet(36985, SatType,
				SatGain);
		Log.i(TAG, "setHueGain, " + "type:" + SatType + ", gain:" + SatGain
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getHueGain(int SatType) {
		int ret = HitvManager.getInstance().excuteCommandGet(36986, SatType);
		Log.i(TAG, "getHueGain, " + "SatType:" + SatType + ", gain:" + ret);
		return ret;
	}

	@Override
	public int setNrGain(int SatType, int SatGain) {
		// Same two-argument shape as the other per-type gain setters.
		int ret = HitvManager.getInstance()
				.excuteCommandSet(36989, SatType, SatGain);
		Log.i(TAG, "setNrGain, " + "type:" + SatType + ", gain" + SatGain
				+ retStatu(ret));
		return ret;
	}

	@Override
	public int getNrGain(int SatType) {
		int ret = HitvManager.getInstance().excuteCommandGet(36990, SatType);
		Log.i(TAG, "getNrGain, " + "type:" + SatType + ", gain:" + ret);
		return ret;
	}

	@Override
	public int setSatGain(int SatType, int SatGain) {
		// SatType picks which saturation gain is written, and the paired getter sends the same
		// selector.
		int ret = HitvManager.getInstance()
				.excuteCommandSet(36983, SatType, SatGain);
		Log.i(TAG, "setSatGain, " + "SatType:" + SatType + ", SatGain:" + SatGain + retStatu(ret));
		return ret;
	}

	@Override
	public int getSatGain(int SatType) {
		int ret = HitvManager.getInstance().excuteCommandGet(36984, SatType);
		Log.i(TAG, "getSatGain, " + "type:" + SatType + ", gain:" + ret);
		return ret;
	}

	/**
	 * set Sharpness Gain.
	 *
	 * @param stSharpGain
	 */
	@Override
	public int setSharpGain(SharpGainInfo stSharpGain) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		// The layout is the code, then LTI gain, then horizontal, vertical and diagonal peak
		// ratios, in that order.
		in.writeInt(36977);
		in.writeInt(stSharpGain.getLtiGain());
		in.writeInt(stSharpGain.gethPeakRatio());
		in.writeInt(stSharpGain.getvPeakRatio());
		in.writeInt(stSharpGain.getdPeakRatio());

		int ret = HitvManager.getInstance().invoke(in, out);

		Log.i(TAG, "setSharpGain, " + stSharpGain.toString() + retStatu(ret));

		in.recycle();
		out.recycle();

		return ret;
	}

	/**
	 * get Sharpness Gain.
	 *
	 * @return SharpGainInfo
	 */
	@Override
	public SharpGainInfo getSharpGain() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36978);

		int ret = HitvManager.getInstance().invoke(in, out);

		SharpGainInfo sharp = new SharpGainInfo();
		// The reply is read in the same four-field order that setSharpGain writes.
		sharp.SetLtiGain(out.readInt());
		sharp.SethPeakRatio(out.readInt());
		sharp.SetvPeakRatio(out.readInt());
		sharp.SetdPeakRatio(out.readInt());
		Log.i(TAG, sharp.toString() + retStatu(ret));
		in.recycle();
		out.recycle();
		return sharp;
	}

	/**
	 * set MplusModeinfo.
	 * @param Mode: MPlusModeinfo
	 */
	@Override
	public int setMplusMode( int Mode ) {

		int ret = HitvManager.getInstance().excuteCommandSet(37012, Mode);
		// ret is appended with no separator, so Mode 2 with ret 0 logs as "Mode:20".
		Log.i(TAG, "setMplusMode, " + "Mode:" + Mode + ret);
		return ret;

	}

	/**
	 * get MplusModeinfo.
	 */
	@Override
	public int getMplusMode( ) {

		// Returns the mode reported under the code one above setMplusMode's.
		int ret = HitvManager.getInstance().excuteCommandGet(37013);
		Log.i(TAG, "getMplusMode, " + "Mode:" + ret );
		return  ret ;

	}

    /**
     * upgrade an external chip from an image file
     */
	@Override
	public int upgradeExtChip(int Type, String Path, int FlashAddr) {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(36996);

		// The request order is Type, then Path as a Parcel string, then FlashAddr, and the reader
		// must take them in exactly this sequence.
		in.writeInt(Type);
		in.writeString(Path);
		in.writeInt(FlashAddr);

		int ret = HitvManager.getInstance().invoke(in, out);

		in.recycle();
		out.recycle();
		// The log runs after the parcels are recycled, which is fine because it uses only the
		// arguments and ret, not the parcels.
		Log.i(TAG, "File package Type:" + Type + ", Path:" + Path + ", FlashAddr" + FlashAddr + retStatu(ret));
		return ret;
	}

	/**
	 * Set Panel COM voltage.
	 */
	@Override
	public int setPanelComVoltage(int u32Vol) {
		// These panel settings use their own code range, separate from the LVDS voltage and
		// current codes above.
		int ret = HitvManager.getInstance().excuteCommandSet(36997, u32Vol);
		Log.i(TAG, "setPanelComVoltage, " + "voltage:" + u32Vol + retStatu(ret));
		return ret;
	}

	/**
	 * Get Panel COM voltage.
	 */
	@Override
	public int getPanelComVoltage() {
		int ret = HitvManager.getInstance().excuteCommandGet(36998);
		Log.i(TAG, "getPanelComVoltage, " + "voltage:" + ret);
		return ret;
	}

	/**
	 * Set Panel Drive Current.
	 */
	@Override
	public int setPanelDrvCurrent(int u32Current) {
		// The drive current is forwarded unchanged, and getPanelDrvCurrent reads it back under the
		// next code.
		int ret = HitvManager.getInstance().excuteCommandSet(36999, u32Current);
		Log.i(TAG, "setPanelDrvCurrent, " + "DrvCurrent:" + u32Current + retStatu(ret));
		return ret;
	}

	/**
	 * Get Panel Drive Current.
	 */
	@Override
	public int getPanelDrvCurrent() {
		int ret = HitvManager.getInstance().excuteCommandGet(37000);
		Log.i(TAG, "getPanelDrvCurrent, " + "DrvCurrent:" + ret);
		return ret;
	}

	/**
	 * Set Panel Emphasis .
	 */
	@Override
	public int setPanelEmphasis(int u32Emphasis) {
		// The emphasis value is forwarded as given, with no range check here.
		int ret = HitvManager.getInstance().excuteCommandSet(37001, u32Emphasis);
		Log.i(TAG, "setPanelEmphasis, " + "Emphasis:" + u32Emphasis + retStatu(ret));
		return ret;
	}

	/**
	 * Get Panel Emphasis .
	 */
	@Override
	public int getPanelEmphasis() {
		int ret = HitvManager.getInstance().excuteCommandGet(37002);
		Log.i(TAG, "getPanelEmphasis, " + "Emphasis:" + ret);
		return ret;
	}

	/**
	 * Set Panel Spread Ratio  .
	 */
	@Override
	public int setPanelSpreadRatio(int u32RatioValue) {
		// The ratio and frequency values are forwarded as given, with no range check here.
		int ret = HitvManager.getInstance().excuteCommandSet(37003, u32RatioValue);
		Log.i(TAG, "setPanelSpreadRatio, " + "RatioValue:" + u32RatioValue + retStatu(ret));
		return ret;
	}

	/**
	 * Get Panel Spread Ratio .
	 */
	@Override
	public int getPanelSpreadRatio() {
		int ret = HitvManager.getInstance().excuteCommandGet(37004);
		Log.i(TAG, "getPanelSpreadRatio, " + "RatioValue:" + ret);
		return ret;
	}

	/**
	 * Set Panel Spread FreqValue.
	 */
	@Override
	public int setPanelSpreadFreq(int u32FreqValue) {
		int ret = HitvManager.getInstance().excuteCommandSet(37005, u32FreqValue);
		Log.i(TAG, "setPanelSpreadFreq, " + "FreqValue:" + u32FreqValue + retStatu(ret));
		return ret;
	}

	/**
	 * Get Panel Spread FreqValue.
	 */
	@Override
	public int getPanelSpreadFreq() {
		int ret = HitvManager.getInstance().excuteCommandGet(37006);
		Log.i(TAG, "getPanelSpreadFreq, " + "FreqValue:" + ret);
		return ret;
	}

	/**
	 * Panel Spread Enable.
	 */
	@Override
	public int enablePanelSpread(boolean bEnable) {
		// true is sent as 1 and false as 0, and isPanelSpreadEnable treats only 1 as enabled.
		int ret = HitvManager.getInstance().excuteCommandSet(37007, (bEnable ? 1 : 0));
		Log.i(TAG, "enablePanelSpread, " + "bEnable:" + bEnable + retStatu(ret));
		return ret;
	}

	/**
	 * Is Panel Spread Enable.
	 */
	@Override
	public boolean isPanelSpreadEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(37008);
		Log.i(TAG, "isPanelSpreadEnable, " + "bEnable:" + (1 == ret));
		return (1 == ret);
	}

	/**
	 * Get Panel BinVersion Info.
	 */
	@Override
	public String getPanelBinVersionInfo() {
		Parcel in = Parcel.obtain();
		Parcel out = Parcel.obtain();
		in.writeInt(37009);
		// The invoke status is not kept. The string is read from the reply before recycling and
		// returned as read.
		HitvManager.getInstance().invoke(in, out);
		String strName = out.readString();
		in.recycle();
		out.recycle();
		Log.i(TAG, "getPanelBinVersionInfo, " + "version:" + strName);
		return strName;
	}

	/**
	 * Set Audio Output Delay.
	 */
	@Override
	public int setAudioOutputDelay(int enOutType, int u32DelayMs) {
		// Output type first and delay in milliseconds second. The getter sends only the type and
		// receives that type's delay.
		int ret = HitvManager.getInstance().excuteCommandSet(37010, enOutType, u32DelayMs);
		Log.i(TAG, "setAudioOutputDelay, " + "Type:" + enOutType + ", DelayMs:" + u32DelayMs + retStatu(ret));
		return ret;
	}

	/**
	 * Get Audio Output Delay.
	 */
	@Override
	public int getAudioOutputDelay(int enOutType) {
		int ret = HitvManager.getInstance().excuteCommandGet(37011, enOutType);
		Log.i(TAG, "setAudioOutputDelay, " + "Type:" + enOutType + ", DelayMs:" + ret);
		return ret;
	}

	/**
	 * Set Tvd Pedestal Enable.
	 */
	@Override
	public int enableTvdPedestal(boolean bEnable) {
		// Uses the 1/0 encoding, and the paired query below uses the next code up.
		int ret = HitvManager.getInstance().excuteCommandSet(37014, (bEnable ? 1 : 0));
		Log.i(TAG, "enableTvdPedestal, " + "bEnable:" + bEnable + retStatu(ret));
		return ret;
	}

	@Override
	public boolean isTvdPedestalEnable() {
		int ret = HitvManager.getInstance().excuteCommandGet(37015);
		Log.i(TAG, "isTvdPedestalEnable, " + "bEnable:" + (1 == ret));
		return (1 == ret);
	}

	/**
	 * Set Sink Delay.
	 */
	@Override
	public int setSinkDelay(int u32DelayMs) {
		// The delay is forwarded unchanged as a single int.
		int ret = HitvManager.getInstance().excuteCommandSet(37024, u32DelayMs);
		Log.i(TAG, "setSinkDelay, " + "u32DelayMs:" + u32DelayMs + retStatu(ret));
		return ret;
	}

	/**
	 * get Sink Delay.
	 */
	@Override
	public int getSinkDelay() {
		// Returns the reported delay as the raw int, logged before return.
		int ret = HitvManager.getInstance().excuteCommandGet(37025);
		Log.i(TAG, "getSinkDelay, " + "u32DelayMs:" + ret );
		return  ret ;

	}
}
