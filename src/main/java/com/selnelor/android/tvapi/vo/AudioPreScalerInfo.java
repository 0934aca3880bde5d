/*
 * Carries two ints, IntegerGain and DecimalGain, set together by the only constructor and
 * changeable through setters. The class never combines them into one number, so no rounding or
 * range check happens here.
 */
package com.selnelor.android.tvapi.vo;

public class AudioPreScalerInfo {
    
    private int IntegerGain;
    private int DecimalGain;
    
    
    /**
     * No no-argument constructor exists, so both parts must be supplied when creating an instance.
     */
    public AudioPreScalerInfo(int IntegerGain, int DecimalGain){
    	this.IntegerGain = IntegerGain;
    	this.DecimalGain = DecimalGain;
    }
    
    public int getIntegerGain(){
    	return this.IntegerGain;
    }
    
    public void setIntegerGain(int IntegerGain) {
    	this.IntegerGain = IntegerGain;
    }
    
    public int getDecimalGain(){
    	return this.DecimalGain;
    }
    
    public void setDecimalGain(int DecimalGain) {
    	this.DecimalGain = DecimalGain;
    }
    
    @Override
    public String toString() {
        return "AudioPreScalerInfo [IntegerGain=" + this.IntegerGain + ", DecimalGain=" + this.DecimalGain
                + "]";
    }
}
