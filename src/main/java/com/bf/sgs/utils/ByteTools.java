/*
 * Converts primitive values to and from little-endian byte arrays, and reads and writes them at
 * offsets in message buffers. The insert methods copy a value's bytes into a buffer the caller has
 * sized and return the offset just past them, so calls chain by feeding each result into the next.
 * Strings travel as GB2312 in fixed-width fields whose reader stops at the first NUL. Several
 * readers swallow bounds errors and return zero, false or an empty string instead of throwing.
 */
package com.bf.sgs.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ByteTools {
    /*
     * 返回int型的字节数组长度为4
     * 1字节对应8位
     */
	public static byte[] intToBytes(int value)
	{
	    // The lowest byte goes first, so 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
	    byte[] src = new byte[4];
	    for(int i = 0; i < src.length; i++) {
	    	// 从最低位开始 
	        src[i] = (byte)(value >>> (i * 8)); 
	    }
	    return src;
	}
    
	public static byte[] longToBytes(long value)
	{
	    byte[] src = new byte[8];
	    for(int i = 0; i < src.length; i++) {
	    	// 从最低位开始 
	        src[i] = (byte)(value >>> (i * 8));
	    }
	    return src;
	}

	public static byte[] shortToBytes(short N) {
		byte[] b = new byte[2];
		for (short i = 0; i < b.length; i++) {
			b[i] = (byte) (N >>> (i * 8));
		}
		return b;
	}

	/**
	 * 字节数组到int的转换
	 * @param b 字节数组
	 */
	public static int bytesToInt(byte[] b) {
		int t = 0;
		// Walks from the last byte down, shifting earlier results up, so b[0] ends up lowest:
		// {0x01, 0x02, 0, 0} gives 513. Only the first four bytes are read, and a shorter array
		// throws.
		for (int i = 3; i >= 0; i--) {
			t <<= 8;
			t |= (b[i] & 0xff);
		}
		return t;
	}
	public static long bytesToLong(byte[] b) {
		long t = 0;
		for (int i = 7; i >= 0; i--) {
			t <<= 8;
			t |= (b[i] & 0xff);
		}
		return t;
	}
	public static short bytesToShort(byte[] b) {
		short t = 0;
		// The compound |= narrows the result back to short, so {0xFF, 0xFF} yields -1.
		for (int i = 1; i >= 0; i--) {
			t <<= 8;
			t |= (b[i] & 0xff);
		}
		return t;
	}
	
	 /**
	  * Writes four bytes at index and returns index + 4, the next write position.
	  */
	 public static int insertIntToPack(int iValue, byte[] p_Src, int index) {
		 byte[] iBit =intToBytes(iValue);
		 System.arraycopy(iBit, 0, p_Src, index,iBit.length);
		 return (index+iBit.length);
     }
	 
	 public static int insertLongToPack(long iValue, byte[] p_Src, int index) {
		 byte[] iBit =longToBytes(iValue);
		 System.arraycopy(iBit, 0, p_Src, index,iBit.length);
		 return (index+iBit.length);
     }
	 
	 /**
	  * Each short takes two bytes at index + 2i, and the method returns index + 2 * length.
	  */
	 public static int insertShortArray(short[] sShortICoin, byte[] pSrc, int index) {
			for (int i=0;i<sShortICoin.length;i++) {
			    byte[] shortBit =shortToBytes(sShortICoin[i]);
			    System.arraycopy(shortBit, 0, pSrc, index+(i*2), shortBit.length);
			}
			return (index+(sShortICoin.length*2));
	}

	 public static int insertShortToPack(short iValue, byte[] p_Src, int index) {
		 byte[] iBit =shortToBytes(iValue);
		 System.arraycopy(iBit, 0, p_Src, index,iBit.length);
		 return (index+iBit.length);
	 }
	 
	 /**
	  * Copies the whole first array into the second at index; the argument order is source, then
	  * destination.
	  */
	 public static int insertByteArray(byte[] pDataBuffer,byte[] pData, int index) {
		 System.arraycopy(pDataBuffer, 0, pData, index,pDataBuffer.length);
		 return (index+ pDataBuffer.length);
	 }
	 
	 /**
	  * Always returns dwIndex + dwByteSize, even when nothing is written, so the field keeps its
	  * fixed width. If the string's GB2312 form is shorter than the field, it is copied whole and
	  * the rest of the field is left as it was. Otherwise exactly dwByteSize bytes are copied,
	  * which can cut a two-byte character.
	  */
	 public static int insertStringToPack(String str,int dwByteSize,byte[] pMsgData, int dwIndex) {
		 if (dwByteSize>0 && str!=null) {
				if (str.getBytes(Charset.forName("GB2312")).length<dwByteSize) {
					if (str.length()>0) {
						try {
							System.arraycopy(str.getBytes("GB2312"), 0, pMsgData, dwIndex, str.getBytes("GB2312").length);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							System.arraycopy(str.getBytes(), 0, pMsgData, dwIndex, str.length());
						}
					}
				} else {
					try {
						System.arraycopy(str.getBytes("GB2312"), 0, pMsgData, dwIndex, dwByteSize);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.arraycopy(str.getBytes(), 0, pMsgData, dwIndex, dwByteSize);
					}
				}
			}
			return (dwIndex+dwByteSize);
	 }
	 
	public static boolean getBoolFromPack(byte[] byData, int iIndex) {
	    	boolean result = false;
	        try{
	            // Any nonzero byte reads as true, and an out-of-range index gives false.
	            result = byData[iIndex] !=0;
	        }catch(Exception e){}
	        return result;
	    }
    /** 得到包中一个整型 */
    public static int getIntFromPack(byte[] byData, int iIndex) {
    	int result = 0;
        try{    
            byte[] data = new byte[4];
            // An out-of-range offset leaves 0, so a failed read looks the same as a stored zero.
            System.arraycopy(byData,iIndex,data,0,4);
            result = bytesToInt(data);
        }catch(Exception e){}
        return result;
    }
    /** 得到包中一个长型 */
    public static long getLongFromPack(byte[] byData, int iIndex) {
    	long result = 0;
        try{    
            byte[] data = new byte[8];
            System.arraycopy(byData,iIndex,data,0,8);
            result = bytesToLong(data);
        }catch(Exception e){}
        return result;
    }
    /** 得到包中short型数组 */
    public static short[] getShortArrayFromPack(short[] result, byte[] byData, int iIndex,
    		byte count) {
        byte[] by = new byte[2];
        // Unlike the other getters, this one throws on overrun. count is a byte, so at most 127
        // shorts are read, and result must hold count entries.
        for (int i = 0; i < count; i++) {
            System.arraycopy(byData,iIndex+i*2,by,0, 2);
            result[i] =bytesToShort(by);
        }
        return result;
    }
    /** 得到包中short型 */
    public static short getShortFromPack(byte[] byData, int iIndex) {
        short result = 0;
        try{
            result = (short) (( byData[iIndex + 1] << 8 & 0x0000ff00) | (0x000000ff & byData[iIndex]));
        }catch(Exception e){}
        return result;
    }

    /*
     * 将字节数组换成字符串输出，该函数用于解析数据包，从指定偏移处读取长度为len 的字符串
     * 根据传递过来的len，index 截取字符串,编码格式为GB2312
     * 参数：str 为所要截取的字节数组
     * index为从指定的索引
     * len 为要截取的字符串的长度
     */
    public static String getStringFromPack(byte[] str,int len,int index){
        String result="";
        byte[] tmpByte=null;
        try{
        	tmpByte=new byte[len];
            // A negative len, or fewer than len bytes left after index, returns an empty string.
            System.arraycopy(str,index,tmpByte,0,len);
        }catch(Exception e){
            return result;
        }
        try{
            result=new String(tmpByte,"gb2312");
            // When a NUL is present the text is cut there and not trimmed; when none is present,
            // surrounding whitespace is trimmed. For "ab\0cd" the result is "ab".
            int finIndex=result.indexOf("\0");
            if(finIndex==-1){
                result=result.trim();
            }else{
                result=result.substring(0,finIndex);
            } 
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            result=new String(tmpByte);
            int finIndex=result.indexOf("\0");
            if(finIndex!=-1){
               result=result.substring(0, finIndex);
            }
        }
        return result;
    }

    /** 从指定偏移处按低位在前读取一个整型 */
    public static int readInt(byte[] byData, int iIndex) {
        // Gives the same little-endian result as getIntFromPack, but an out-of-range index throws
        // instead of yielding 0.
        return (byData[iIndex + 3] & 0xff) << 24 | (byData[iIndex + 2] & 0xff) << 16 | (byData[iIndex + 1] & 0xff) << 8 | byData[iIndex] & 0xff;
    }
}
