/*
 * Holds one byte range of a download and converts it both ways between header text and numbers.
 * Outgoing, formatToString builds a Range request value from start and end. Incoming,
 * parseContentRange reads a Content-Range response value of the form "bytes a-b/total" into a
 * Range whose length covers a to b inclusive and whose total is the whole file size.
 */
package com.rallara.dplug.downloadTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 存储文件下载的范围
 */
public class Range
{
    public int start;
    /**
     * Boxed so that null can mark an open end for formatToString; the constructor always sets a
     * number, so null appears only if a caller assigns it.
     */
    public Integer end = 0;
    public int length;

    /**
     * Must match the whole header value, with at least one whitespace after "bytes", e.g. "bytes
     * 0-499/1234"; the capture groups are not read, parseContentRange re-scans the digits instead.
     */
    static final String VALID_CONTENT_RANGE_HEADER_REGEX = "bytes\\s+(\\d+)-(\\d+)/(\\d+)";

    public Range(final int _start, final int _end, final int _length)
    {
        start = _start;
        end = _end;
        // Both ends are inclusive, so start 0 and end 499 give length 500.
        length = _end - _start + 1;
        // The third argument is the full resource size, not the span length.
        fileLength = _length;
    }

    public long getStart()
    {
        return start;
    }

    public long getEnd()
    {
        return end;
    }

    public int getLength()
    {
        return length;
    }

    public int getTotal()
    {
        return fileLength;
    }

    public void setTotal(final int total)
    {
        fileLength = total;
    }

    public String formatToString()
    {
        String content;
        // Three forms: with an end, "bytes=0-499"; with a null end and a negative start, the
        // suffix form "bytes=-500"; otherwise the open form "bytes=500-".
        if (end != null)
        {
            content = "bytes=" + start + "-" + end;
        }
        else if (start < 0)
        {
            content = "bytes=" + start;
        }
        else
        {
            content = "bytes=" + start + "-";
        }
        return content;
    }

    public int fileLength;

    public static Range parseContentRange(final String rangeContent)
    {
        Range value = null;
        if (rangeContent != null)
        {
            Pattern pattern;
            Matcher matcher;
            String _rangeContent;
            String digitalPattern = "\\d+";
            Pattern dpattern;
            Matcher dmatcher;

            pattern = Pattern.compile(VALID_CONTENT_RANGE_HEADER_REGEX);
            matcher = pattern.matcher(rangeContent);
            if (matcher.matches())
            {
                int _start = 0, _end = 0, _length = 0;
                // After a full match the group is the whole input, so the three digit scans below
                // pick start, end and total in that order.
                _rangeContent = matcher.group();

                dpattern = Pattern.compile(digitalPattern);
                dmatcher = dpattern.matcher(_rangeContent);
                try
                {
                    if (dmatcher.find())
                    {
                        _start = Integer.parseInt(dmatcher.group().trim());
                    }
                    if (dmatcher.find())
                    {
                        _end = Integer.parseInt(dmatcher.group().trim());
                    }
                    if (dmatcher.find())
                    {
                        _length = Integer.parseInt(dmatcher.group().trim());
                    }
                }
                catch (Exception e)
                {
                    return value;
                }
                value = new Range(_start, _end, _length);
            }
        }
        return value;
    }
}
