/*
 * Exposes board-level operations (GPIO, USB routing, power, RTC, EDID, I2C, HDCP keys, picture
 * parameters) through a singleton that forwards each call to the HitvManager singleton under a
 * fixed integer command ID. Calls that carry only a few ints or one string go through the
 * excuteCommandSet/Get helpers and their Str variants. The remaining calls build an
 * android.os.Parcel whose first int is the command ID, followed by the fields in a fixed order,
 * and pass it to invoke. Read calls unpack the reply in that same order only when invoke returns
 * HI_SUCCESS. Each such call obtains its own request and reply parcels and recycles them before
 * returning.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.CusRtcTime;
import com.selnelor.android.tvapi.vo.PictureModeInfo;

public class CusExImpl extends CusEx {
    /**
     * Log tag; cus_get_touchinduction is the only method here that logs.
     */
    private static final String TAG = "CusExImpl";

    /**
     * Status codes compared against invoke's result. Read methods unpack the reply only on
     * HI_SUCCESS, and cus_set_hdcp_key returns HI_FAILURE itself for bad input without sending
     * anything.
     */
    private static final int HI_SUCCESS = 0;
    private static final int HI_FAILURE = -1;

    /**
     * Command IDs, either written as the first int of a request parcel or passed as the first
     * argument to an excuteCommand helper. Each value must match the handler on the receiving
     * side, so changing a number silently retargets that call.
     */
    private static final int CMD_ID_EX_CUS_SET_XXX = 61697;
    private static final int CMD_ID_EX_CUS_GET_XXX = 61698;
    private static final int CMD_ID_EX_CUS_SET_GPIO_VALUE = 61699;
    private static final int CMD_ID_EX_CUS_GET_GPIO_VALUE = 61700;
    private static final int CMD_ID_EX_CUS_GET_GPIO_IN_VALUE = 61701;
    private static final int CMD_ID_EX_CUS_SET_USB_CAMERA_TO_ANDROID = 61702;
    private static final int CMD_ID_EX_CUS_SET_USB_CAMERA_TO_OPS = 61703;
    private static final int CMD_ID_EX_CUS_SET_EXT_USB_TO_ANDROID = 61704;
    private static final int CMD_ID_EX_CUS_SET_EXT_USB_TO_OPS = 61705;
    private static final int CMD_ID_EX_CUS_SET_USB_TP_TO_OPS = 61706;
    private static final int CMD_ID_EX_CUS_SET_USB_TP_TO_EXT = 61707;
    private static final int CMD_ID_EX_CUS_SET_ETH_POWER_CTRL = 61708;
    private static final int CMD_ID_EX_CUS_SET_OPS_POWER_CTRL = 61709;
    private static final int CMD_ID_EX_CUS_GET_OPS_PWR_STATUS = 61710;
    private static final int CMD_ID_EX_CUS_GET_OPS_DET_STATUS = 61711;
    private static final int CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE = 61712;
    private static final int CMD_ID_EX_CUS_SET_SERIAL_NUMBER = 61713;
    private static final int CMD_ID_EX_CUS_GET_SERIAL_NUMBER = 61714;
    private static final int CMD_ID_EX_CUS_GET_PC_STATUS = 61715;
    private static final int CMD_ID_EX_CUS_SET_HYM8563RTC_TIME = 61718;
    private static final int CMD_ID_EX_CUS_GET_HYM8563RTC_TIME = 61719;
    private static final int CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_ENABLE = 61720;
    private static final int CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_TIME = 61721;
    private static final int CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE_RES = 61722;
    private static final int CMD_ID_EX_CUS_SET_SPEAKER_SOURCE = 61723;
    private static final int CMD_ID_EX_CUS_GET_SPEAKER_SOURCE = 61724;
    private static final int CMD_ID_EX_CUS_SET_WOL_STATUS = 61725;
    private static final int CMD_ID_EX_CUS_GET_WOL_STATUS = 61726;
    private static final int CMD_ID_EX_CUS_SET_LED_PWR_CTRL = 61727;
    private static final int CMD_ID_EX_CUS_GET_WIFI_MACADDRESS = 61728;
    private static final int CMD_ID_EX_CUS_SET_BASS_PRESCALE = 61729;
    private static final int CMD_ID_EX_CUS_SET_EDID_1_4_INFO = 61730;
    private static final int CMD_ID_EX_CUS_SET_EDID_2_0_INFO = 61731;
    private static final int CMD_ID_EX_CUS_SET_WOL_PC_ONLY_STATUS = 61732;
    private static final int CMD_ID_EX_CUS_GET_WOL_PC_ONLY_STATUS = 61733;
    private static final int CMD_ID_EX_CUS_SET_DEVICE_TIME_VALUE = 61734;
    private static final int CMD_ID_EX_CUS_GET_DEVICE_TIME_VALUE = 61735;
    private static final int CMD_ID_EX_CUS_GET_IIC_DATA = 61736;
    private static final int CMD_ID_EX_CUS_SET_IIC_DATA = 61737;
    private static final int CMD_ID_EX_CUS_SET_HDCP_KEY = 61738;
    private static final int CMD_ID_EX_CUS_GET_HDCP_KEY = 61739;
    private static final int CMD_ID_EX_CUS_SET_TEMPERATURE_PARA = 61740;
    private static final int CMD_ID_EX_CUS_GET_TEMPERATURE_PARA = 61741;
    private static final int CMD_ID_EX_CUS_SET_DISPLAYMODE_PARA = 61742;
    private static final int CMD_ID_EX_CUS_GET_DISPLAYMODE_PARA = 61743;
    private static final int CMD_ID_EX_CUS_SET_WOS_STATUS = 61744;
    private static final int CMD_ID_EX_CUS_GET_WOS_STATUS = 61745;
    private static final int CMD_ID_EX_CUS_SET_MIC_SPEAKER_VOL = 61746;
    private static final int CMD_ID_EX_CUS_SET_HDCP_KEY_NAME = 61747;
    private static final int CMD_ID_EX_CUS_GET_HDCP_KEY_NAME = 61748;
    private static final int CMD_ID_EX_CUS_SET_LT8631_SOURCE = 61749;
    private static final int CMD_ID_EX_CUS_GET_LT8631_ENABLE = 61750;
    private static final int CMD_ID_EX_CUS_SET_HDMI_SW0_STATUS = 61751;
    private static final int CMD_ID_EX_CUS_GET_HDMI_SW0_STATUS = 61752;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_ANDROID = 61753;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_OPS = 61754;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_FRONT_USB = 61755;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_HDMI2 = 61756;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_HDMI3 = 61757;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_VGA = 61758;
    private static final int CMD_ID_EX_CUS_GET_ARC_5V_DET = 61759;
    private static final int CMD_ID_EX_CUS_GET_HDMI2_DET_STATUS = 61760;
    private static final int CMD_ID_EX_CUS_GET_HDMI3_DET_STATUS = 61761;
    private static final int CMD_ID_EX_CUS_SET_HDMI_SW1_STATUS = 61762;
    private static final int CMD_ID_EX_CUS_GET_HDMI_SW1_STATUS = 61763;
    private static final int CMD_ID_EX_CUS_SET_BACKLIGHTCUSTOMER = 61764;
    private static final int CMD_ID_EX_CUS_SET_TOUCHINDUCTION = 61765;
    private static final int CMD_ID_EX_CUS_GET_TOUCHINDUCTION = 61766;

    /**
     * Copied once from HitvManager when the singleton is constructed.
     */
    private long mNativeContext = 0;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CusExImpl CusExImplInstance = null;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each constructing an instance.
     */
    public static CusExImpl getInstance() {
        if (CusExImplInstance == null) {
            synchronized (CusExImpl.class) {
                if (CusExImplInstance == null) {
                    CusExImplInstance = new CusExImpl();
                }
            }
        }

        return CusExImplInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object. HitvManager.getInstance() must
     * already be usable on the first call.
     */
    private CusExImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Set wrappers like this return whatever status excuteCommandSet produces, and no argument is
     * range-checked here.
     */
    @Override
    public int cus_set_xxx(int param) {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_XXX, param);
    }

    /**
     * Get wrappers return the helper's int unchanged, so a status code and a real reading share
     * one return channel.
     */
    @Override
    public int cus_get_xxx() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_XXX);
    }

    /**
     * group, bit and lowOrHigh are passed as three int arguments in that order. The receiver
     * depends on this order.
     */
    @Override
    public int cus_set_gpio_value(int group, int bit, int lowOrHigh) {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_GPIO_VALUE, group, bit, lowOrHigh);
    }

    @Override
    public int cus_get_gpio_value(int group, int bit) {
        return HitvManager.getInstance().excuteCommandGet(
            CMD_ID_EX_CUS_GET_GPIO_VALUE, group, bit);
    }

    @Override
    public int cus_get_gpio_in_value(int group, int bit) {
        return HitvManager.getInstance().excuteCommandGet(
            CMD_ID_EX_CUS_GET_GPIO_IN_VALUE, group, bit);
    }

    /**
     * The routing commands carry no argument; the command ID alone selects the routing target.
     */
    @Override
    public int cus_set_usb_camera_to_android() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_USB_CAMERA_TO_ANDROID);
    }

    @Override
    public int cus_set_usb_camera_to_ops() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_USB_CAMERA_TO_OPS);
    }

    @Override
    public int cus_set_ext_usb_to_android() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_EXT_USB_TO_ANDROID);
    }

    @Override
    public int cus_set_ext_usb_to_ops() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_EXT_USB_TO_OPS);
    }

    @Override
    public int cus_set_usb_tp_to_ops() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_USB_TP_TO_OPS);
    }

    @Override
    public int cus_set_usb_tp_to_extend() {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_USB_TP_TO_EXT);
    }

    @Override
    public int cus_set_usb_to_android() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_ANDROID);
    }

    @Override
    public int cus_set_usb_to_ops() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_OPS);
    }

    @Override
    public int cus_set_usb_to_front_usb() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_FRONT_USB);
    }

    @Override
    public int cus_set_usb_to_hdmi2() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_HDMI2);
    }

    @Override
    public int cus_set_usb_to_hdmi3() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_HDMI3);
    }

    @Override
    public int cus_set_usb_to_vga() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_USB_TO_VGA);
    }

    /**
     * status is forwarded unchanged as the single argument, and any int is accepted at this layer.
     */
    @Override
    public int cus_set_ethernet_power_status(int status) {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_ETH_POWER_CTRL, status);
    }

    @Override
    public int cus_set_ops_power_ctrl() {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_OPS_POWER_CTRL);
    }

    @Override
    public int cus_get_ops_power_status() {
        return HitvManager.getInstance().excuteCommandGet(
                CMD_ID_EX_CUS_GET_OPS_PWR_STATUS);
    }

    @Override
    public int cus_get_ops_det_status() {
        return HitvManager.getInstance().excuteCommandGet(
            CMD_ID_EX_CUS_GET_OPS_DET_STATUS);
    }

    /**
     * Sends the string through the string-set helper and returns only an int status, not any
     * output.
     */
    @Override
    public int cus_set_extra_shellexcute(String cmd) {
        return HitvManager.getInstance().excuteCommandSetStr(
                CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE, cmd);
    }

    /**
     * Uses the string-returning helper, so the caller gets back a String produced by the receiver
     * rather than a status code.
     */
    @Override
    public String cus_set_extra_shellexcute_res(String cmd) {
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE_RES, cmd);
    }

    /**
     * The serial number string is forwarded as is; length and content are not checked here.
     */
    @Override
    public int cus_set_serialnumber(String sn) {
        return HitvManager.getInstance().excuteCommandSetStr(
                CMD_ID_EX_CUS_SET_SERIAL_NUMBER, sn);
    }

    @Override
    public String cus_get_serialnumber() {
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_GET_SERIAL_NUMBER);
    }

    @Override
    public int cus_get_PCState() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PC_STATUS);
    }

    /**
     * After the command ID, writes seven ints in this order: year, month, date, week, hour,
     * minute, second. cus_get_hym8563_rtc_time reads them back in the same order. The reply is
     * never read; only invoke's status is returned. rtcTime must be non-null.
     */
    @Override
    public int cus_set_hym8563_rtc_time(CusRtcTime rtcTime) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_HYM8563RTC_TIME);

        request.writeInt(rtcTime.getRtcYear());
        request.writeInt(rtcTime.getRtcMonth());
        request.writeInt(rtcTime.getRtcDate());
        request.writeInt(rtcTime.getRtcWeek());
        request.writeInt(rtcTime.getRtcHour());
        request.writeInt(rtcTime.getRtcMinute());
        request.writeInt(rtcTime.getRtcSec());

        int ret = HitvManager.getInstance().invoke(request, reply);

        // Parcel.obtain draws from a shared pool, so both parcels are returned to it once invoke
        // has finished with them.
        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Fills the caller's rtcTime in place and returns invoke's status. The caller must check that
     * status before trusting the fields.
     */
    @Override
    public int cus_get_hym8563_rtc_time(CusRtcTime rtcTime) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_HYM8563RTC_TIME);

        int ret = HitvManager.getInstance().invoke(request, reply);

        // On failure no reply int is read and rtcTime keeps its previous values. On success,
        // exactly seven ints are consumed in the same order cus_set_hym8563_rtc_time writes them.
        if (ret == HI_SUCCESS) {
            rtcTime.setRtcYear(reply.readInt());
            rtcTime.setRtcMonth(reply.readInt());
            rtcTime.setRtcDate(reply.readInt());
            rtcTime.setRtcWeek(reply.readInt());
            rtcTime.setRtcHour(reply.readInt());
            rtcTime.setRtcMinute(reply.readInt());
            rtcTime.setRtcSec(reply.readInt());
        }

        request.recycle();
        reply.recycle();

        return ret;
    }

    @Override
    public int cus_set_hym8563_rtc_alarm_enable(int enable) {
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_ENABLE, enable);
    }

    /**
     * Writes week before date, which is the opposite of the order used by the RTC time calls. The
     * five ints follow the command ID as week, date, hour, minute, enable.
     */
    @Override
    public int cus_set_hym8563_rtc_alarm_time(int rtcWeek, int rtcDate,
            int rtcHour, int rtcMinute, int enable) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_TIME);

        request.writeInt(rtcWeek);
        request.writeInt(rtcDate);
        request.writeInt(rtcHour);
        request.writeInt(rtcMinute);
        request.writeInt(enable);

        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * sel is forwarded unchanged; valid values are decided by the receiver.
     */
    @Override
    public int cus_set_speaker_source(int sel) {
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_SPEAKER_SOURCE, sel);
    }

    @Override
    public int cus_get_speaker_source() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_SPEAKER_SOURCE);
    }

    @Override
    public int cus_set_wol_status(int status) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_WOL_STATUS, status);
    }

    @Override
    public int cus_get_wol_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_WOL_STATUS);
    }

    @Override
    public int cus_set_led_pwr_ctrl(int enable){
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_LED_PWR_CTRL, enable);
    }

    /**
     * Returns the MAC address string exactly as produced by the string-get helper.
     */
    @Override
    public String cus_get_wifi_macaddress(){
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_GET_WIFI_MACADDRESS);
    }

    /**
     * bassvol is forwarded as one int with no local range check.
     */
    @Override
    public int cus_set_bass_prescale(int bassvol){
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_BASS_PRESCALE, bassvol);
    }

    /**
     * iManuName and iPcode need at least two elements and isn at least four. Extra elements are
     * ignored. Shorter arrays throw ArrayIndexOutOfBoundsException before invoke is reached.
     */
    @Override
    public int cus_set_edid_1_4_info(int iManuName[],int[] iPcode,int[] isn,int year,int week,
    int southeastSize,String monitorName,String pSnString){

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_EDID_1_4_INFO);

        // The layout after the command ID is 2 manufacturer ints, 2 product-code ints, 4 serial
        // ints, then year, week and size. That makes 11 ints, followed by the two strings.
        request.writeInt(iManuName[0]);
        request.writeInt(iManuName[1]);
        request.writeInt(iPcode[0]);
        request.writeInt(iPcode[1]);
        request.writeInt(isn[0]);
        request.writeInt(isn[1]);
        request.writeInt(isn[2]);
        request.writeInt(isn[3]);
        request.writeInt(year);
        request.writeInt(week);
        request.writeInt(southeastSize);
        request.writeString(monitorName);
        request.writeString(pSnString);
        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Uses exactly the same parcel layout as cus_set_edid_1_4_info. Only the command ID differs,
     * so the receiver tells the two apart by ID alone.
     */
    @Override
    public int  cus_set_edid_2_0_info(int iManuName[],int[] iPcode,int[] isn,int year,int week,
    int southeastSize,String monitorName,String pSnString){

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_EDID_2_0_INFO);

        request.writeInt(iManuName[0]);
        request.writeInt(iManuName[1]);
        request.writeInt(iPcode[0]);
        request.writeInt(iPcode[1]);
        request.writeInt(isn[0]);
        request.writeInt(isn[1]);
        request.writeInt(isn[2]);
        request.writeInt(isn[3]);
        request.writeInt(year);
        request.writeInt(week);
        request.writeInt(southeastSize);
        request.writeString(monitorName);
        request.writeString(pSnString);
        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * status is forwarded as the single argument; the matching getter below returns the stored
     * value.
     */
    @Override
    public int cus_set_wol_pc_only_status(int status) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_WOL_PC_ONLY_STATUS, status);
    }

    @Override
    public int cus_get_wol_pc_only_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_WOL_PC_ONLY_STATUS);
    }

    @Override
    public int cus_set_device_time_value(int value){
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_DEVICE_TIME_VALUE, value);
    }

    /**
     * Returns the helper's int directly, so a failure code and a stored value share one return
     * channel.
     */
    @Override
    public int cus_get_device_time_value(){
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_DEVICE_TIME_VALUE);
    }

    /**
     * Sends bus number, device address, register address, register-address count and length as
     * five ints, in that order. On HI_SUCCESS it copies exactly u32Length ints from the reply into
     * data, which must hold at least that many elements. For example, u32Length 4 fills data[0] to
     * data[3], while 0 or a negative value reads nothing.
     */
    @Override
    public int cus_get_iic_data(int u32I2cNum,int u8DevAddress,int u32RegAddr,int u32RegAddrCount,int u32Length,int[] data)
        {

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_IIC_DATA);

        request.writeInt(u32I2cNum);
        request.writeInt(u8DevAddress);
        request.writeInt(u32RegAddr);
        request.writeInt(u32RegAddrCount);
        request.writeInt(u32Length);
        int ret = HitvManager.getInstance().invoke(request, reply);

        if (ret == HI_SUCCESS)
        {
            for (int i=0;i < u32Length;i++)
            {
                data[i] = reply.readInt();
            }
        }

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * u32Length is both sent as a count and used to bound the loop. The receiver can therefore
     * read the count and then that many ints. data must have at least u32Length elements; any
     * extra elements are not sent.
     */
    @Override
    public int cus_set_iic_data(int u32I2cNum,int u8DevAddress,int u32RegAddr,int u32RegAddrCount,int u32Length,int[] data)
    {

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_IIC_DATA);

        request.writeInt(u32I2cNum);
        request.writeInt(u8DevAddress);
        request.writeInt(u32RegAddr);
        request.writeInt(u32RegAddrCount);
        request.writeInt(u32Length);
        for (int i=0;i < u32Length;i++)
        {
            request.writeInt(data[i]);
        }
        int ret = HitvManager.getInstance().invoke(request, reply);


        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Validates before obtaining any parcel. An unknown keytype, or a buffer shorter than the size
     * for that type, returns HI_FAILURE without calling invoke.
     */
    @Override
    public int cus_set_hdcp_key(byte[] hdcpkey, int keytype) {
        int lenth = 0;

        // key type 0 is HDCP 1.4 (320 bytes), type 1 is HDCP 2.2 (864 bytes)
        if (keytype == 0) {
            lenth = 320;
        } else if (keytype == 1) {
            lenth = 864;
        } else {
            return HI_FAILURE;
        }
        // Longer buffers are accepted and only the leading bytes are sent. For example, a 400-byte
        // array with keytype 0 sends bytes 0 to 319.
        if (hdcpkey.length < lenth) {
            return HI_FAILURE;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_HDCP_KEY);
        request.writeInt(keytype);
        int i = 0;
        for (i = 0; i < lenth; i++) {
            // Each byte goes out as its own int, masked with 0xff, so values range from 0 to 255
            // instead of being sign-extended. A byte of -1 is sent as 255.
            request.writeInt(hdcpkey[i]&0xff);
        }

        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Returns null when invoke fails. Otherwise it returns a fresh array sized by keytype.
     */
    @Override
    public byte[] cus_get_hdcp_key(int keytype) {
        int lenth = 0;
        byte[] hdcpkey = null;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_HDCP_KEY);
        request.writeInt(keytype);

        int ret = HitvManager.getInstance().invoke(request, reply);

        // With a keytype other than 0 or 1, lenth stays 0, the loop never runs, and hdcpkey
        // remains null even though invoke succeeded.
        if (ret == HI_SUCCESS) {
            if (keytype == 0) {
                lenth = 320;
                hdcpkey = new byte[320];
            } else if (keytype == 1) {
                lenth = 864;
                hdcpkey = new byte[864];
            } else
                lenth = 0;

            for (int i = 0; i < lenth; i++) {
                // Keeps only the low 8 bits of each reply int, which reverses the per-byte int
                // encoding that cus_set_hdcp_key uses.
                hdcpkey[i] = (byte) (reply.readInt() & 0xff);
            }
        }
        request.recycle();
        reply.recycle();

        return hdcpkey;
    }

    /**
     * After the layer ID, writes six ints: red, green and blue gains, then red, green and blue
     * offsets. cus_get_temperature_para reads them back in that order.
     */
    @Override
    public int cus_set_temperature_para(int enLayerId, ColorTempInfo stColorTemp) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_TEMPERATURE_PARA);
        request.writeInt(enLayerId);
        request.writeInt(stColorTemp.getrGain());
        request.writeInt(stColorTemp.getgGain());
        request.writeInt(stColorTemp.getbGain());
        request.writeInt(stColorTemp.getrOffset());
        request.writeInt(stColorTemp.getgOffset());
        request.writeInt(stColorTemp.getbOffset());

        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Only enLayerId is sent. On HI_SUCCESS the six reply ints overwrite stColorTemp in the same
     * gain-then-offset order; on failure the object is left untouched.
     */
    @Override
    public int cus_get_temperature_para(int enLayerId, ColorTempInfo stColorTemp) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_TEMPERATURE_PARA);
        request.writeInt(enLayerId);

        int ret = HitvManager.getInstance().invoke(request, reply);

        if (ret == HI_SUCCESS) {
            stColorTemp.setrGain(reply.readInt());
            stColorTemp.setgGain(reply.readInt());
            stColorTemp.setbGain(reply.readInt());
            stColorTemp.setrOffset(reply.readInt());
            stColorTemp.setgOffset(reply.readInt());
            stColorTemp.setbOffset(reply.readInt());
        }
        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * After the layer ID, writes four ints in this order: brightness, contrast, saturation, hue.
     * The getter below reads them in the same order.
     */
    @Override
    public int cus_set_displaymode_para(int enLayerId, PictureModeInfo stPictureModeInfo) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_DISPLAYMODE_PARA);
        request.writeInt(enLayerId);
        request.writeInt(stPictureModeInfo.getBrightness());
        request.writeInt(stPictureModeInfo.getContrast());
        request.writeInt(stPictureModeInfo.getSaturation());
        request.writeInt(stPictureModeInfo.getHue());

        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Fills stPictureModeInfo in place only when invoke reports HI_SUCCESS; otherwise the object
     * keeps its old values.
     */
    @Override
    public int cus_get_displaymode_para(int enLayerId, PictureModeInfo stPictureModeInfo) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_GET_DISPLAYMODE_PARA);
        request.writeInt(enLayerId);

        int ret = HitvManager.getInstance().invoke(request, reply);

        if (ret == HI_SUCCESS) {
            stPictureModeInfo.setBrightness(reply.readInt());
            stPictureModeInfo.setContrast(reply.readInt());
            stPictureModeInfo.setSaturation(reply.readInt());
            stPictureModeInfo.setHue(reply.readInt());
        }
        request.recycle();
        reply.recycle();

        return ret;
    }

    @Override
    public int cus_set_wos_status(int status) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_WOS_STATUS, status);
    }

    @Override
    public int cus_get_wos_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_WOS_STATUS);
    }

    /**
     * vol and flag are sent as two int arguments in that order.
     */
    @Override
    public int cus_set_mic_speaker_vol(int vol,int flag)
    {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_MIC_SPEAKER_VOL, vol,flag);
    }

    /**
     * The name is encoded with String.getBytes(), which uses the platform default charset (UTF-8
     * on Android). It is sent as a length int followed by one masked int per byte; for example,
     * "AB" becomes 2, 65, 66. name must be non-null.
     */
    @Override
    public int cus_set_hdcp_key_name(String name, int keytype) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        request.writeInt(CMD_ID_EX_CUS_SET_HDCP_KEY_NAME);
        request.writeInt(keytype);
        byte[] name_byte = name.getBytes();
        request.writeInt(name_byte.length);
        int i = 0;
        for (i = 0; i < name_byte.length; i++) {
            request.writeInt(name_byte[i]&0xff);
        }

        int ret = HitvManager.getInstance().invoke(request, reply);

        request.recycle();
        reply.recycle();

        return ret;
    }

    /**
     * Starts with an empty string, which is returned unchanged when invoke reports HI_FAILURE.
     */
    @Override
    public String cus_get_hdcp_key_name(int keytype) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String name = "";
        request.writeInt(CMD_ID_EX_CUS_GET_HDCP_KEY_NAME);
        request.writeInt(keytype);
        int ret = HitvManager.getInstance().invoke(request, reply);

        if (ret != HI_FAILURE) {
            // Expects a length followed by that many ints, mirroring cus_set_hdcp_key_name. Each
            // int is cast to byte, which keeps its low 8 bits.
            int name_lenth = reply.readInt();
            byte[] name_byte = new byte[name_lenth];

            int i = 0;
            for (i = 0; i < name_lenth; i++) {
                name_byte[i] = (byte)reply.readInt();
            }
            // Decodes the bytes with the platform default charset, the same one getBytes used when
            // the name was set.
            name = new String(name_byte, 0, name_lenth);
        }

        request.recycle();
        reply.recycle();

        return name;
    }

    @Override
    public int cus_set_lt8631_source(int src)
    {
        // src is forwarded unchanged as the single argument.
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_LT8631_SOURCE, src);
    }

    @Override
    public int cus_get_lt8631_enable()
    {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_LT8631_ENABLE);
    }

    @Override
    public int cus_set_hdmi_sw0_status(int status) {
        // status is forwarded unchanged; the matching getter returns what the receiver stores.
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_HDMI_SW0_STATUS, status);
    }

    @Override
    public int cus_get_hdmi_sw0_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_HDMI_SW0_STATUS);
    }

    @Override
    public int cus_set_hdmi_sw1_status(int status) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_HDMI_SW1_STATUS, status);
    }

    @Override
    public int cus_get_hdmi_sw1_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_HDMI_SW1_STATUS);
    }

    @Override
    public int cus_get_arc_5v_status() {
        // Returns the detection reading as given by the helper; its meaning is defined on the
        // receiving side.
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_ARC_5V_DET);
    }

    @Override
    public int cus_get_hdmi2_det_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_HDMI2_DET_STATUS);
    }

    @Override
    public int cus_get_hdmi3_det_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_HDMI3_DET_STATUS);
    }

    @Override
    public int cus_set_backlight_customer(int level) {
        // level is forwarded unchanged, with no range check at this layer.
        return HitvManager.getInstance().excuteCommandSet(
                CMD_ID_EX_CUS_SET_BACKLIGHTCUSTOMER, level);
    }

    @Override
    public int cus_set_touchinduction(boolean on) {
        // The boolean is mapped to 1 or 0 because the helper takes only int arguments.
        return HitvManager.getInstance().excuteCommandSet(
            CMD_ID_EX_CUS_SET_TOUCHINDUCTION, on ? 1 : 0);
    }

    @Override
    public boolean cus_get_touchinduction() {
        // Only a result of exactly 1 counts as on. A 0, a failure code such as -1, or any other
        // value all yield false.
        int ret = HitvManager.getInstance().excuteCommandGet(
            CMD_ID_EX_CUS_GET_TOUCHINDUCTION);

        // Logs the raw result next to the computed boolean so that non-0/1 results show up in
        // logcat.
        Log.d(TAG, "cus_get_touchinduction ret=" + ret +  " (1 == ret)=" + (1 == ret) );

        return 1 == ret;
    }
}
