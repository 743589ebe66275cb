/*
 * Builds the byte frames sent to a device as commands. The constants are command codes. Each
 * builder method packs its arguments into bytes and passes them to getCmd, which frames them as
 * 0x5A, total length, command, arguments, then a CRC-16 from getCrt. All members are static and
 * share no mutable state, so calls can come in any order and each returns a new array.
 */
package com.meldafen.ecglib.services;

public class DevSendHelper {
	/**
	 * Each code ends up as the third byte of a frame built by getCmd.
	 */
	public final static byte cmd_connect=0x10;
	public final static byte cmd_dev_start=0x40;
	public final static byte cmd_dev_stop=0x41;
	public final static byte cmd_dev_close_connect=0x1A;
	public final static byte cmd_dev_close=0x42;
	public final static byte cmd_get_devname=0x30;
	public final static byte cmd_get_devid=0x11;
	public final static byte cmd_get_dianliang=0x31;
	
	/**
	 * Codes of 0x80 and above need the byte cast; 0xB1 is stored as -79 but still has the bit
	 * pattern 0xB1 in the frame.
	 */
	public final static byte cmd_jiaozheng_real=(byte) 0xB1;
	public final static byte cmd_jiaozheng_xiudaiya=(byte) 0xB0;
	public final static byte cmd_jiaozheng_chenggong=(byte) 0xB2;
	public final static byte cmd_jiaozheng_finish=(byte) 0xD5;
	public final static byte cmd_jiaozheng_mmHg=(byte) 0xB3;
	
	public final static byte cmd_get_recond=0x14;
	public final static byte cmd_get_recond_info=0x30;
	
	public final static byte cmd_login_finish=0x3A;
	
	public final static byte cmd_get_XiuDaiYa=0x50;
	
	public final static byte cmd_set_devname=0x13;
    public final static byte cmd_set_devid=0x11;
    public final static byte cmd_set_rtc_time=0x12;
    public final static byte cmd_set_devmax=0x20;
    public final static byte cmd_set_open_baitian=0x21;
    public final static byte cmd_set_open_baitian_time=0x22;
    public final static byte cmd_set_open_wanshang=0x23;
    public final static byte cmd_set_open_wanshang_time=0x24;
    public final static byte cmd_set_finish=0x2A;
    
    /*
     * CRC-16 (reflected polynomial 0xA001, initial value 0xFFFF) over all but the
     * last two bytes of data; the high and low CRC bytes go into the last two
     * bytes of the returned 4-byte array.
     */
    public static byte[]getAnthorCrt(byte[] data){
		byte[] temdata=new byte[4];
		// CH and CL together form the mask 0xA001, which is XORed in whenever a 1 bit is shifted
		// out of the register.
		char CL = 0x01;
		char CH = 0xA0;
		char SaveHi, SaveLo;
		char i;
		char Flag;
		char CRC16Lo = 0xFF;
		char CRC16Hi = 0xFF;
		// The last two bytes are skipped, so for an 8-byte frame from getCmd this hashes the same
		// first 6 bytes that getCmd hashed.
		int num=data.length-2;
		for (i = 0; i < num; i++)
		{
			// Folds the next input byte into the low half; the & 0xff stops a negative byte from
			// sign-extending into the char.
			CRC16Lo = (char) (data[i] & 0xff ^ CRC16Lo);
			for (Flag = 0; Flag < 8; Flag++)
			{
				SaveHi = CRC16Hi;
				SaveLo = CRC16Lo;
				// Halving both halves and then carrying SaveHi's low bit into bit 7 of CRC16Lo
				// shifts the 16-bit register right by one.
				CRC16Hi /= 2;
				CRC16Lo /= 2;
				if ((SaveHi & 0x1) == 0x01)
					CRC16Lo |= 0x80;
				if ((SaveLo & 0x1) == 0x01)
				{
					CRC16Hi ^= CH;
					CRC16Lo ^= CL;
				}
			}
		}
        // Only indices 2 and 3 are set, high byte first, and indices 0 and 1 stay zero.
        temdata[temdata.length-2]=getByteFromUByte(CRC16Hi&0xff);
        temdata[temdata.length-1]=getByteFromUByte(CRC16Lo&0xff);
        return temdata;
	}
	
    /*
     * Same CRC-16 as getAnthorCrt, but over the whole of data.
     */
	public static byte[] getCrt(byte[] data){
		byte[] temdata=new byte[4];
		char CL = 0x01;
		char CH = 0xA0;
		char SaveHi, SaveLo;
		char i;
		char Flag;
		char CRC16Lo = 0xFF;
		char CRC16Hi = 0xFF;
		// With empty data the loop never runs, and the last two slots hold 0xFF and 0xFF.
		int num=data.length;
		for (i = 0; i < num; i++)
		{
			CRC16Lo = (char) (data[i] & 0xff ^ CRC16Lo);
			for (Flag = 0; Flag < 8; Flag++)
			{
				SaveHi = CRC16Hi;
				SaveLo = CRC16Lo;
				CRC16Hi /= 2;
				CRC16Lo /= 2;
				if ((SaveHi & 0x1) == 0x01)
					CRC16Lo |= 0x80;
				if ((SaveLo & 0x1) == 0x01)
				{
					CRC16Hi ^= CH;
					CRC16Lo ^= CL;
				}
			}
		}
        temdata[temdata.length-2]=getByteFromUByte(CRC16Hi&0xff);
        temdata[temdata.length-1]=getByteFromUByte(CRC16Lo&0xff);
        return temdata;
	}
	
	/*
	 * Converts an unsigned value 0-255 to the signed byte with the same bits
	 * (values above 127 become value-256).
	 */
	public static byte getByteFromUByte(int bt) {

		int bttemp;
		byte b;
		// For example, 250 becomes 250 - 256 = -6, whose bit pattern is 0xFA.
		if (bt > 127) {
			bttemp = bt - 256;
			b = (byte) bttemp;
		} else {
			b = (byte) bt;
		}
		return b;
	}
	
	public static byte[] setDevNameInfo(String name){
		byte[] cmd;
		if(name!=null){
			// getBytes uses the platform default charset, so the byte count of non-ASCII names can
			// differ between platforms.
			byte[] info=name.getBytes();
			cmd=getCmd(cmd_set_devname, info);
		}else{
			// A null name falls back to the bytes of "dev".
			byte[] info="dev".getBytes();
			cmd=getCmd(cmd_set_devname, info);
		}
		return cmd;
	}
	public static byte[] setDevIDInfo(String id){
		byte[] cmd;
		if(id!=null){
			byte[] info=id.getBytes();
			cmd=getCmd(cmd_set_devid, info);
		}else{
			// A null id falls back to the bytes of "1".
			byte[] info="1".getBytes();
			cmd=getCmd(cmd_set_devid, info);
		}
		return cmd;
	}
	public static byte[] setMaxInfo(int max){
		// Sent big-endian in two bytes, so 1000 gives 0x03 and 0xE8, and any bits above 16 are
		// dropped.
		byte[] info=new byte[]{(byte)((max>>8)&0xff),(byte)(max&0xff)};
		return getCmd(cmd_set_devmax, info);
	}
	public static byte[] setOpenBaiTianInfo(boolean open){
		byte[] info=new byte[1];
		if(open){
			// The flag is one byte: 1 for true, 0 for false.
			info[0]=0x01;
		}else{
			info[0]=0;
		}
		return getCmd(cmd_set_open_baitian, info);
	}
	public static byte[] setOpenBaiTianTimeInfo(int starthour,int end,int internel){
		// starthour and end are each split into a quotient and a remainder by 100, so 830 gives 8
		// and 30; the interval is sent big-endian, so 300 gives 0x01 and 0x2C.
		byte[] info=new byte[]{(byte)((starthour/100)&0xff),(byte)((starthour%100)&0xff),
			       (byte)((end/100)&0xff),(byte)((end%100)&0xff),
			       (byte)((internel>>8)&0xff),(byte)((internel)&0xff)};
		return getCmd(cmd_set_open_baitian_time, info);
	}
	
	public static byte[] setOpenWanShangInfo(boolean open){
		byte[] info=new byte[1];
		if(open){
			info[0]=0x01;
		}else{
			info[0]=0;
		}
		return getCmd(cmd_set_open_wanshang, info);
	}
	public static byte[] setWanShangTianTimeInfo(int starthour,int end,int internel){
		byte[] info=new byte[]{(byte)((starthour/100)&0xff),(byte)((starthour%100)&0xff),
			       (byte)((end/100)&0xff),(byte)((end%100)&0xff),
			       (byte)((internel>>8)&0xff),(byte)((internel)&0xff)};
		return getCmd(cmd_set_open_wanshang_time, info);
	}
	
	public static byte[] setRTCTimeInfo(int year,int month,int day,int hour,int minite){
		// Each field is cast to one byte, so a year above 255 keeps only its low 8 bits, and month
		// is sent plus one, so 0 goes out as 1.
		byte[] info=new byte[]{(byte)year,(byte)(month+1),(byte)day,
			               (byte)hour,(byte)minite};
		return getCmd(cmd_set_rtc_time,info);
	}
	public static byte[] getXiuDaiYaInfo(){
		return getCmd(cmd_get_XiuDaiYa,null);
	}
	public static byte[] getDevNameInfo(){
		return getCmd(cmd_get_devname,null);
	} 
	public static byte[] getDevIDInfo(){
		return getCmd(cmd_get_devid,null);
	}
	public static byte[] getRecord(int year,int month,int day,int hour,int minite){
		// Unlike setRTCTimeInfo, the month is sent without adding one.
		byte[] info=new byte[]{(byte)year,(byte)month,(byte)day,
			               (byte)hour,(byte)minite};
		return getCmd(cmd_get_recond,info);
	}
	public static byte[] getRecord(){
		// A single zero argument byte makes a 6-byte frame.
		byte[] info=new byte[]{(byte)0};
		return getCmd(cmd_get_recond,info);
	} 
	public static byte[] getRecordInfo(){
		return getCmd(cmd_get_recond_info,null);
	} 
	public static byte[] getJiaozhunInfo(byte[] bts){
		return getCmd(cmd_jiaozheng_real,bts);
	}
	public static byte[] getJiaozhunChenggongInfo(){
		return getCmd(cmd_jiaozheng_chenggong,null);
	}
	public static byte[] getJiaozhunXiudaiyaInfo(){
		return getCmd(cmd_jiaozheng_xiudaiya,null);
	}
	public static byte[] getJiaozhunWanchengInfo(){
		return getCmd(cmd_jiaozheng_finish,null);
	}
	public static byte[] get0mmHgInfo(){
		byte[] bts=new byte[]{(byte)0};
		return getCmd(cmd_jiaozheng_mmHg,bts);
	}
	public static byte[] get250mmHgInfo(){
		// 250 is outside the signed byte range, so it is converted to the bit pattern 0xFA.
		byte[] bts=new byte[]{getByteFromUByte(250)};
		return getCmd(cmd_jiaozheng_mmHg,bts);
	}
	public static byte[] getDianLiangInfo(){
		return getCmd(cmd_get_dianliang,null);
	}
    public static byte[] getConnectInfo(){
    	return getCmd(cmd_connect,null);
    }
    public static byte[] getStartInfo(){
    	return getCmd(cmd_dev_start,null);
    }
    public static byte[] getStopInfo(){
    	return getCmd(cmd_dev_stop,null);
    }
    public static byte[] getCloseConnectInfo(){
    	return getCmd(cmd_dev_close_connect,null);
    }
    public static byte[] getCloseInfo(){
    	return getCmd(cmd_dev_close,null);
    }
    public static byte[] getGetLonginFinishInfo(){
    	return getCmd(cmd_login_finish,null);
    }
    
    public static byte[] getSetFinishInfo(){
    	return getCmd(cmd_set_finish,null);
    }
    
    
    /*
     * Frame layout: 0x5A, total length, command, arguments, CRC high, CRC low.
     */
    public static byte[] getCmd(byte cmd,byte[] args){
    	// Five framing bytes: header, length, command, CRC high and CRC low.
    	byte blen=5;
    	if(args!=null){
    		int len=args.length;
        	// For example, 6 argument bytes give a frame length of 11.
        	blen=(byte)((len+5)&0xff);
    	}
    	byte[] data=new byte[blen];
    	data[0]=(byte) 0x5A;
    	data[1]=blen;
    	data[2]=cmd;
    	if(args!=null){
    		System.arraycopy(args, 0, data, 3, args.length);
    	}
    	// The CRC covers everything before the two CRC slots, including the header and length;
    	// with no arguments that is 0x5A, 0x05 and the command.
    	byte[] tdata=new byte[blen-2];
    	System.arraycopy(data, 0, tdata, 0, data.length-2);
    	byte[] crt=getCrt(tdata);
    	// getCrt puts its result in indices 2 and 3, high byte first.
    	data[data.length-2]=crt[2];
    	data[data.length-1]=crt[3];
    	return data;
    }
}
