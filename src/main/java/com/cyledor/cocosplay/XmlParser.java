package com.cyledor.cocosplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser {
	
	 static final String TAG = "XMLParser";

	    /**
	     * Parser settings are static and shared by all callers; setTags affects every later parse.
	     */
	    private static Context context = null;
	    private static String objectTag = null;
	    private static String itemTag = null;
	    private static String valueTag = null;

	    /**
	     * Sets the tag names used for parsing.
	     * @param context
	     * @param objectTagName  Top-level label name.
	     * @param itemTagName  Entity label name; each such tag is parsed into an XmlObject.
	     * @param valueTagName  Label whose texts are collected into the XmlObject under this name.
	     */
	    public static void init(Context context, String objectTagName, String itemTagName, String valueTagName) {
	        XmlParser.context = context;
	        setTags(objectTagName, itemTagName, valueTagName);
	    }

	    /**
	     * Sets the tag names used for parsing.
	     * @param objectTagName  Top-level label name.
	     * @param itemTagName  Entity label name; each such tag is parsed into an XmlObject.
	     * @param valueTagName  Label whose texts are collected into the XmlObject under this name.
	     */
	    public static void setTags(String objectTagName, String itemTagName, String valueTagName) {
	        objectTag = objectTagName;
	        itemTag = itemTagName;
	        valueTag = valueTagName;
	    }

	    /**
	     * Parses the XML file at the given path.
	     * @param assetFileName
	     * @return the parsed items
	     */
	    public static XmlArray parse(String assetFileName) {
	        XmlPullParser parser = Xml.newPullParser();
	        XmlArray nowArray = null;
	        XmlArray rootArray = null;
	        XmlObject xmlObject = null;
	        FileInputStream is = null;
	        try {
	            is = new FileInputStream(assetFileName);
	            parser.setInput(is, "utf-8");

	            int eventType = parser.getEventType();
	            while (eventType != XmlPullParser.END_DOCUMENT) {
	                switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	                    rootArray = new XmlArray();
	                    break;
	                case XmlPullParser.START_TAG:
	                    String name = parser.getName();
	                    // getName() is non-null for START_TAG. Items are not nested: a new item
	                    // tag discards an unfinished one.
	                    if (name.equals(itemTag)) {
	                        xmlObject = new XmlObject();
	                        nowArray = new XmlArray();
	                        for (int i = 0; i < parser.getAttributeCount(); i++) {
	                            String attributeName = parser.getAttributeName(i);
	                            String attributeValue = parser.getAttributeValue(i);
	                            xmlObject.put(attributeName, attributeValue);
	                        }
	                    } else if (xmlObject != null) {
	                        if (name.equals(valueTag)) {
	                            // nextText() moves the parser to the value tag's END_TAG.
	                            nowArray.add(parser.nextText());
	                        }
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
	                    name = parser.getName();
	                    if (name.equals(itemTag)) {
	                        // Value texts are stored under the valueTag key and overwrite any
	                        // attribute with that name.
	                        xmlObject.put(valueTag, nowArray);
	                        rootArray.add(xmlObject);
	                        xmlObject = null;
	                        nowArray = null;
	                    } 
	                    break;
	                default:
	                    break;
	                }
	                eventType = parser.next();
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            StreamCloser.close(is);
	        }
	        // On a parse error the items collected so far are returned; if the file cannot be
	        // opened, null is returned.
	        return rootArray;
	    }

	    /**
	     * Update the version attribute in the first line containing the given title,
	     * adding it after the title if it is missing.
	     * @param assetFileName The path name of the xml file.
	     * @param title Tag name to be modified.
	     * @param versionName Version attribute name.
	     * @param newVersionCode New version number.
	     */
	    public static void updateManifestVersion(String assetFileName, String title, String versionName, long newVersionCode) {

	        // The temporary file sits beside the original and is swapped in only if a line
	        // changed.
	        String textSource = assetFileName + System.currentTimeMillis();
	        FileWriter fileWriter = null;
	        FileReader fileReader = null;
	        File newText = new File(textSource);
	        File text = new File(assetFileName);
	        BufferedReader bufferReader = null;
	        BufferedWriter bufferWriter = null;
	        boolean modified = false;
	        String line = null;
	        try {
				fileWriter = new FileWriter(newText);
				bufferWriter = new BufferedWriter(fileWriter);
				fileReader = new FileReader(text);
				bufferReader = new BufferedReader(fileReader);
				while ((line = bufferReader.readLine()) != null ) {
				    // Only the first line containing title is changed; title is used as a regex in
				    // replaceFirst, so regex characters in it take effect.
				    if (!modified && line.indexOf(title) != -1) {
				        Logger.d(TAG, "scene_manifest ver line = " + line);
				        int index = line.indexOf(versionName);
				        String replace = versionName + "=\"" + newVersionCode + "\"";
				        if (index == -1) {
				            line = line.replaceFirst(title, title + " " + replace);
				        } else {
				            // The reluctant ".*?" stops at the next quote, so later
				            // attributes on that line are kept.
				            line = line.replaceFirst(versionName + "=" + "\"(.*?)\"", replace);
				        }
				        modified = true;
				        Logger.d(TAG, "scene_manifest new line = " + line);
				    }

				    bufferWriter.write(line);
				    bufferWriter.newLine();
				}
				bufferWriter.flush();

			} catch (Exception e) {
				e.printStackTrace();
				modified = false;
			} finally {
				StreamCloser.close(bufferReader);
				StreamCloser.close(bufferWriter);

				// Replace the original file only if a line was changed
				if (modified) {
				    text.delete();
				    newText.renameTo(text);
				} else {
				    newText.delete();
				}
			}
	    }

	    /**
	     * Read the version number from the first tag with the given title.
	     * @param assetFileName The path name of the xml file.
	     * @param title Tag name to read.
	     * @return long    Version Number, or 0 if none was read
	     */
	    public static long readManifestVersion(String assetFileName, String title, String versionName) {
	        long version = 0;
	        XmlPullParser parser = Xml.newPullParser();
	        FileInputStream is = null;
	        try {
	            is = new FileInputStream(assetFileName);
	            parser.setInput(is, "utf-8");
	            int eventType = parser.getEventType();
	            while (eventType != XmlPullParser.END_DOCUMENT) {
	                switch (eventType) {
	                case XmlPullParser.START_TAG:
	                    String name = parser.getName();
	                    if (name.equals(title)) {
	                        for (int i = 0; i < parser.getAttributeCount(); i++) {
	                            String attrName = parser.getAttributeName(i);
	                            // The "ver" attribute is matched case-insensitively and
	                            // versionName is not used; the first title tag decides the result.
	                            if (attrName.equalsIgnoreCase("ver")) {
	                                String textVer = parser.getAttributeValue(i);
	                                if (!TextUtils.isEmpty(textVer)) {
	                                    // A non-numeric value throws here, is caught below and 0
	                                    // is returned.
	                                    version = Long.parseLong(textVer);
	                                }
	                            }
	                        }
	                        return version;
	                    }
	                    break;
	                default:
	                    break;
	                }
	                eventType = parser.next();
	            }

	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            StreamCloser.close(is);
	        }
	        return version;
	    }
}
