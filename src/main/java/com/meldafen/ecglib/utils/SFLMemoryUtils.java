/*
 * Copies a range between byte arrays or short arrays, and both overloads apply the same checks. A
 * null array makes the call do nothing, and a copy between distinct arrays goes straight to
 * System.arraycopy. A copy within one array returns silently on equal, negative or out-of-range
 * offsets, and otherwise shrinks the length so neither range passes the end.
 */
package com.meldafen.ecglib.utils;

public class SFLMemoryUtils {
	public static void MemoryCopy(byte[] src, int src_offset, byte[] dest, int dest_offset, int len) {
		if ( (src == null) || (dest == null) )
			return;
		
		if (src != dest) {
			System.arraycopy(src, src_offset, dest, dest_offset, len);
		} else {
			if (src_offset == dest_offset)
				return;
			
			int datalen = src.length;
			if ( (src_offset < 0) || (dest_offset < 0) )
				return;
			if ( (src_offset >= datalen) || (dest_offset >= datalen) )
				return;
			if (src_offset + len > datalen) {
				len = datalen - src_offset;
			}
			// For example, length 10, src_offset 2, dest_offset 6 and len 8 keep 8 after the first
			// clamp, then drop to 4 here.
			if (dest_offset + len > datalen) {
				len = datalen - dest_offset;
			}
			System.arraycopy(src, src_offset, dest, dest_offset, len);//重叠时也按原数据复制
		}
	}
	
	public static void MemoryCopy(short[] src, int src_offset, short[] dest, int dest_offset, int len) {
		if ( (src == null) || (dest == null) )
			return;
		
		if (src != dest) {
			System.arraycopy(src, src_offset, dest, dest_offset, len);
		} else {
			if (src_offset == dest_offset)
				return;
			
			int datalen = src.length;
			if ( (src_offset < 0) || (dest_offset < 0) )
				return;
			if ( (src_offset >= datalen) || (dest_offset >= datalen) )
				return;
			if (src_offset + len > datalen) {
				len = datalen - src_offset;
			}
			if (dest_offset + len > datalen) {
				len = datalen - dest_offset;
			}
			System.arraycopy(src, src_offset, dest, dest_offset, len);//重叠时也按原数据复制
		}
	}
}
