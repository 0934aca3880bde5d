/*
 * Mutable holder for four ints, LumGain, HueGain, SatGain and Reserved, each with a getter and a
 * setter spelled with a capital S (SetLumGain and so on), plus a toString that reports all four. A
 * new instance starts with all four at 0, and no value is range-checked.
 */
package com.selnelor.android.tvapi.vo;

public class AcmGainInfo {
    private int LumGain;
    private int HueGain;
    private int SatGain;
    private int Reserved;
    
    public int getLumGain(){
    	return this.LumGain;
    }
    
    public void SetLumGain(int LumGain) {
    	this.LumGain = LumGain;
    }
    
    public int getHueGain(){
    	return this.HueGain;
    }
    
    public void SetHueGain(int HueGain) {
    	this.HueGain = HueGain;
    }
    
    public int getSatGain(){
    	return this.SatGain;
    }
    
    public void SetSatGain(int SatGain) {
    	this.SatGain = SatGain;
    }
    
    public int getReserved(){
    	return this.Reserved;
    }
    
    public void SetReserved(int Reserved) {
    	this.Reserved = Reserved;
    }
    
    

    @Override
    public String toString() {
        return "AcmGainInfo [LumGain=" + this.LumGain + ", HueGain=" + this.HueGain + ", SatGain=" + this.SatGain
                + ", Reserved=" + this.Reserved + "]";
    }
}
