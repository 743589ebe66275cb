package com.meldafen.ecglib.utils;

import java.io.IOException;
import java.io.InputStream;

/**  KMP算法
 * Searches for a sub-sequence of bytes in a stream of bytes using 
 * the Knuth-Morris-Pratt algorithm.
 * 
 */
public final class KMPUtils
{
	private byte[] pattern;
    private int[] prefixTable;
    private byte[] buffer = new byte[1];

    /**
     * The pattern is copied, so later changes to the caller's array do not affect searches. It
     * must hold at least one byte: with an empty pattern the prefixTable[1] store throws
     * ArrayIndexOutOfBoundsException.
     */
    public KMPUtils( byte[] pattern )
    {
        this.pattern = new byte[pattern.length];
        System.arraycopy( pattern, 0, this.pattern, 0, pattern.length );
        buildPrefixFunction();
    }
    /**  构建数据匹配的模型
     * Builds a prefix function (partial match table) from the pattern. The
     * prefix function allows the pattern to shift forward in the case that a
     * mismatch occurs. The prefix function specifies how far to shift (based
     * on a partial match).
     */
    private void buildPrefixFunction()
    {
        int patternLength = pattern.length;
        // prefixTable[q] is the length of the longest proper prefix of the first q pattern bytes
        // that is also their suffix; e.g. "ABAB" gives {0,0,0,1,2}.
        prefixTable = new int[patternLength + 1]; 
        prefixTable[0] = 0;
        prefixTable[1] = 0;
        int k = 0;
        for ( int q = 1; q < patternLength; ++q )
        {
            // Fall back to shorter borders until the next byte extends one or k reaches 0.
            while ( k > 0 && pattern[k] != pattern[q] )
            {
                k = prefixTable[k];
            }
            if ( pattern[k] == pattern[q] )
            {
                ++k;
            }
            prefixTable[q + 1] = k;
        }

    }

    /**  在数据中搜索模型
     * @param data    The data to be searched.
     * @param start   The first position to be searched.
     * @param end     The last position (exclusive) to be searched.
     * @return        The position of the sequence, or -1 if no match.
     */
    public int search( byte[] data, int start, int end )
    {
        // Match state starts fresh on every call, so a match split across two calls is not found.
        // The result indexes data, not start, and the whole match must lie before end.
        int patternLength = pattern.length;
        int i = -1;
        int q = 0;
        for ( int loop = start; loop < end; ++loop )
        {
            while ( q > 0 && pattern[q] != data[loop] )
            {
                q = prefixTable[q];
            }
            if ( pattern[q] == data[loop] )
            {
                ++q;
            }
            if ( q == patternLength )
            {
                i = loop + 1 - pattern.length;
                break;
            }
        }
        return i;
    }

    /**  与上面一个方法效果一样，只不过针对stream数据来说
     *  查找匹配
     * @param  stream  The input stream to be searched.
     * @return         The position where the match starts, or -1
     *                 if the sequence was not found.
     * @throws IOException  If reading from or skipping in the stream fails.
     */
    public long search( InputStream stream ) throws IOException
    {
        // The returned position counts bytes from where the stream stood when the call began. The
        // shared buffer field means one instance must not search from two threads at once.
        int patternLength = pattern.length;
        long i = -1;
        int q = 0;
        long pos = 0;
        long mark = 0;
        // With mark support, a match leaves the stream at the match start; without it, the stream
        // stays just past the last matched byte. With no match, the stream is read to its end.
        boolean canMark = stream.markSupported();
        if ( canMark )
        {
            stream.mark( patternLength * 2 );
        }

        long skipped;
        while ( -1 != stream.read( buffer, 0, 1 ) )
        {
            while ( q > 0 && pattern[q] != buffer[0] )
            {
                q = prefixTable[q];
            }
            if ( pattern[q] == buffer[0] )
            {
                ++q;
            }
            if ( q == patternLength )
            {
                // e.g. a 3-byte pattern completed by the byte at pos 9 starts at 7.
                i = pos + 1 - patternLength;
                if ( canMark )
                {
                    //Return to marked position and skip the number of bytes
                    //that were read until the match occurred.
                    stream.reset();
                    skipped = i - mark;
                    if ( skipped < 0 )
                    {
                        skipped = 0;
                    }
                    // InputStream.skip may legally skip fewer bytes; any short skip here is
                    // reported as an IOException.
                    if ( stream.skip( skipped ) != skipped )
                    {
                        throw new IOException( "Skip failed." );
                    }
                }
                break;
            }
            ++pos;
            if ( canMark )
            {
                //By marking at q == 0, we are sure that the first byte
                //of the pattern is the first byte of the buffer. This
                //prevents converting the byte to a buffer index.
                if ( q == 0 )
                {
                    stream.mark( patternLength * 2 );
                    mark = pos;
                }
                // pos - q is where the current partial match starts. Once it is patternLength past
                // the mark, the mark moves there and the q partial-match bytes are skipped again,
                // keeping the read point under 2 * patternLength from the mark so reset stays
                // within the readlimit.
                if ( ( pos - q ) >= ( patternLength + mark ) )
                {
                    stream.reset();
                    skipped = ( pos - q ) - mark;
                    if ( skipped < 0 )
                    {
                        skipped = 0;
                    }
                    if ( stream.skip( skipped ) != skipped )
                    {
                        throw new IOException( "Skip failed." );
                    }
                    stream.mark( patternLength * 2 );
                    mark = pos - q;
                    if ( q < 0 )
                    {
                        q = 0;
                    }
                    if ( stream.skip( q ) != q )
                    {
                        throw new IOException( "Skip failed." );
                    }
                }
            }
        }
        return i;
    }
}
