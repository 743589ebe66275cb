/*
 * Builds an ArrhythmiaRet result from a SAX parse of an XML report, for a parser to drive through
 * the standard DefaultHandler callbacks. startElement creates the outer ArrhythmiaRet or a nested
 * ArrhythmiaRetItem, records which element is open and clears the text buffer. characters feeds
 * that element's text into the matching setter, and endElement attaches the finished item to the
 * result and closes the element. The four fields are shared state across these callbacks, so one
 * handler serves one parse at a time, and getArrhythmiaRet is read once parsing has finished.
 */
package com.tortenix.cr.utils.xmlpull;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.model.bean.ArrhythmiaRet;
import com.tortenix.cr.model.bean.ArrhythmiaRetItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {
    // 最外层
    private ArrhythmiaRet arrhythmiaRet;
    // 第二层
    private ArrhythmiaRetItem item;


    // 当前正在解析的元素名
    private String tagName = null;
    // 当前元素已读到的内容，解析器可能分几次送来
    private StringBuilder chars = new StringBuilder();

    /**
     * Does nothing, so fields left over from an earlier parse stay until the next ArrhythmiaRet
     * start tag replaces the result object.
     */
    public void startDocument() throws SAXException {
    }

    // 完成各种元素的解析
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Elements are matched on localName, which SAX leaves empty when namespace processing is
        // off, so the parser must be namespace-aware or nothing here matches.
        if (localName.equals("ArrhythmiaRet")) {
            // Each ArrhythmiaRet start tag begins a fresh result, and any result built before it
            // is dropped.
            arrhythmiaRet = new ArrhythmiaRet();
        } else if (localName.equals("Item")) {
            // Each Item start tag begins a fresh item, and the leaf elements that follow fill it
            // until the Item end tag attaches it.
            item = new ArrhythmiaRetItem();
        }
        // Every start tag, containers included, becomes the current tag, so text that sits
        // directly inside ArrhythmiaRet or Item is routed to characters but matches no branch
        // there.
        tagName = localName;
        // Clearing the buffer keeps the previous element's text out of this one. Without it,
        // MeanHR "72" followed by FastHR "110" would give FastHR the text "72110".
        chars.setLength(0);
    }

    public void endElement(String uri, String localName, String name)
            throws SAXException {

        if (localName.equals("ArrhythmiaRet")) {
            // Once the root closes, the item reference is dropped, so later leaf elements outside
            // an Item fail in characters rather than writing into the last item.
            item = null;
        } else if (localName.equals("Item")) {
            // Hands the item built since the matching Item start tag to the result; this needs an
            // enclosing ArrhythmiaRet start tag first, or arrhythmiaRet is null here. setItem runs
            // once for each Item end tag.
            arrhythmiaRet.setItem(item);
        }
        // Clearing the tag after each end tag stops the whitespace between elements from being
        // appended to the buffer and applied again. Otherwise a newline after </MeanHR>72 would
        // set MeanHR from "72\n".
        tagName = null;
    }

    // 读取元素内容
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // Text is handled only while an element is open, which covers the time between a start tag
        // and its own end tag.
        if (tagName != null) {
            // A parser may split one element's text over several calls. Each call appends its
            // piece and sets the field again from the whole text so far, so the last call wins.
            // For "72" sent as "7" then "2", MeanHR is set from "7" and then from "72".
            String strChars = chars.append(ch, start, length).toString();
            // Tags with no branch below, including the ArrhythmiaRet and Item containers, are
            // ignored; only ErrorCode and Error write to the outer result, and every other branch
            // writes to the current item.
            if (tagName.equals("ErrorCode")) {
                // Needs an ArrhythmiaRet start tag before this element, since the result object is
                // created there.
                arrhythmiaRet.setmErrorCode(StringUtils.toInt(strChars));
            } else if (tagName.equals("Error")) {
                arrhythmiaRet.setmError(strChars);
            } else if (tagName.equals("MeanHR")) {
                // Every item field needs an Item start tag before it, or item is null and this
                // call throws.
                item.setMeanHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("FastHR")) {
                item.setFastHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("FastHRTime")) {
                // Time and chart fields are stored as the raw text, with any whitespace inside the
                // element kept.
                item.setFastHRTime(strChars);
            } else if (tagName.equals("FastHRChart")) {
                item.setFastHRChart(strChars);
            } else if (tagName.equals("SlowestHR")) {
                item.setSlowestHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("SlowestHRTime")) {
                item.setSlowestHRTime(strChars);
            } else if (tagName.equals("SlowestHRChart")) {
                item.setSlowestHRChart(strChars);
            } else if (tagName.equals("TachyCnt")) {
                item.setTachyCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("TachyBeatCnt")) {
                item.setTachyBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("TachyTotalTimeSpan")) {
                // Time spans are converted with toFloat, while counts and heart rates use toInt.
                item.setTachyTotalTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("TachyMaxTime")) {
                item.setTachyMaxTime(strChars);
            } else if (tagName.equals("TachyMaxTimeSpan")) {
                item.setTachyMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("TachyMaxChart")) {
                item.setTachyMaxChart(strChars);
            } else if (tagName.equals("BradyCnt")) {
                item.setBradyCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("BradyBeatCnt")) {
                item.setBradyBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("BradyTotalTimeSpan")) {
                item.setBradyTotalTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("BradyMaxTime")) {
                item.setBradyMaxTime(strChars);
            } else if (tagName.equals("BradyMaxTimeSpan")) {
                item.setBradyMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("BradyMaxChart")) {
                item.setBradyMaxChart(strChars);
            } else if (tagName.equals("ArrestCnt")) {
                item.setArrestCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("ArrestMaxTime")) {
                item.setArrestMaxTime(strChars);
            } else if (tagName.equals("ArrestMaxTimeSpan")) {
                item.setArrestMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("ArrestMaxChart")) {
                item.setArrestMaxChart(strChars);
            } else if (tagName.equals("TendencyChart")) {
                item.setTendencyChart(strChars);
            } else if (tagName.equals("TotalBeatCnt")) {
                item.setTotalBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("ArtifactCnt")) {
                item.setArtifactCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("APBCnt")) {
                item.setaPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("SAPBCnt")) {
                item.setsAPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("SAPBChart")) {
                item.setsAPBChart(strChars);
            } else if (tagName.equals("SAPBChartTime")) {
                item.setSAPBChartTime(strChars);
            } else if (tagName.equals("VPBCnt")) {
                item.setvPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("SVPBCnt")) {
                item.setsVPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("SVPBChart")) {
                item.setsVPBChart(strChars);
            } else if (tagName.equals("SVPBChartTime")) {
                item.setSVPBChartTime(strChars);
            } else if (tagName.equals("AfCnt")) {
                item.setAfCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("AfTotalBeatCnt")) {
                item.setAfTotalBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("AfMeanHR")) {
                item.setAfMeanHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("AfTotalTimeSpan")) {
                item.setAfTotalTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("AfMaxTime")) {
                item.setAfMaxTime(strChars);
            } else if (tagName.equals("AfMaxTimeSpan")) {
                item.setAfMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("AfMaxHR")) {
                item.setAfMaxHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("AfMaxBeatCnt")) {
                item.setAfMaxBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("AfMaxChart")) {
                item.setAfMaxChart(strChars);
            } else if (tagName.equals("BAPBCnt")) {
                item.setbAPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("BAPBMaxTime")) {
                item.setbAPBMaxTime(strChars);
            } else if (tagName.equals("BAPBMaxTimeSpan")) {
                item.setbAPBMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("BAPBMaxChart")) {
                item.setbAPBMaxChart(strChars);
            } else if (tagName.equals("TAPBCnt")) {
                item.settAPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("NNAMaxTime")) {
                item.setnNAMaxTime(strChars);
            } else if (tagName.equals("NNAMaxTimeSpan")) {
                item.setnNAMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("NNAMaxChart")) {
                item.setnNAMaxChart(strChars);
            } else if (tagName.equals("PAPBCnt")) {
                item.setpAPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("PAPBMaxChart")) {
                item.setpAPBMaxChart(strChars);
            } else if (tagName.equals("PAPBMaxChartTime")) {
                item.setpAPBMaxChartTime(strChars);
            } else if (tagName.equals("ATCnt")) {
                item.setaTCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("ATLGTime")) {
                item.setaTLGTime(strChars);
            } else if (tagName.equals("ATLGBeatCnt")) {
                item.setaTLGBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("ATLGChart")) {
                item.setaTLGChart(strChars);
            } else if (tagName.equals("ATMaxTime")) {
                item.setaTMaxTime(strChars);
            } else if (tagName.equals("ATMaxHR")) {
                item.setaTMaxHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("ATMaxChart")) {
                item.setaTMaxChart(strChars);
            } else if (tagName.equals("BVPBCnt")) {
                item.setbVPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("BVPBMaxTime")) {
                item.setbVPBMaxTime(strChars);
            } else if (tagName.equals("BVPBMaxTimeSpan")) {
                item.setbVPBMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("BVPBMaxChart")) {
                item.setbVPBMaxChart(strChars);
            } else if (tagName.equals("TVPBCnt")) {
                item.settVPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("NNVMaxTime")) {
                item.setNNVMaxTime(strChars);
            } else if (tagName.equals("NNVMaxTimeSpan")) {
                item.setnNVMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("NNVMaxChart")) {
                item.setnNVMaxChart(strChars);
            } else if (tagName.equals("NVVMaxTime")) {
                item.setnVVMaxTime(strChars);
            } else if (tagName.equals("NVVMaxTimeSpan")) {
                item.setnVVMaxTimeSpan(StringUtils.toFloat(strChars));
            } else if (tagName.equals("NVVMaxChart")) {
                item.setNVVMaxChart(strChars);
            } else if (tagName.equals("PVPBCnt")) {
                item.setpVPBCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("PVPBMaxChart")) {
                item.setpVPBMaxChart(strChars);
            } else if (tagName.equals("PVPBMaxChartTime")) {
                item.setpVPBMaxChartTime(strChars);
            } else if (tagName.equals("VTCnt")) {
                item.setvTCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("VTLGTime")) {
                item.setvTLGTime(strChars);
            } else if (tagName.equals("VTLGBeatCnt")) {
                item.setvTLGBeatCnt(StringUtils.toInt(strChars));
            } else if (tagName.equals("VTLGChart")) {
                item.setvTLGChart(strChars);
            } else if (tagName.equals("VTMaxTime")) {
                item.setvTMaxTime(strChars);
            } else if (tagName.equals("VTMaxHR")) {
                item.setvTMaxHR(StringUtils.toInt(strChars));
            } else if (tagName.equals("VTMaxChart")) {
                item.setvTMaxChart(strChars);
            }
        }
    }

    // 解析完XML文档后，通过这个方法可获得该XML文档中包含的所有数据
    public ArrhythmiaRet getArrhythmiaRet() {
        // Returns null if the document had no ArrhythmiaRet element. It is the same object the
        // handler filled, so it should be read after the parse ends.
        return arrhythmiaRet;
    }
}
