package com.almetor.tuttasalute.asltorino4.tools;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility per la lettura dei parametri di configurazione da file xml:
 * - url
 * - servlet name
 * - request type name
 * - classname name
 *
 */
public class Xml {
	   private final static String TAG = "Xml";

		/**
		 * Metodo che legge il file xml con le seguenti chiavi
	       * - ProjectData.url
			    <key>url</key>
	       * - ProjectData.servlet_name
	            <key>servlet_name</key>
	       * - ProjectData.typereq
	            <key>typereq</key>
	       * - ProjectData.classname
	            <key>classname</key>
	       * - ProjectData.version_classname
			    <key>version_classname</key>
	       * - ProjectData.web_booking_url
			    <key>web_booking_url</key>
	       * - customParam (altri parametri)
	            <key>nomeParam</key>
	            <value>valParam</value>
		* e se trova il parametro lo salva sulla classe ProjectData.
	    * @param context the activity
	    * @param xmlfile resource id of the xml file
	    * @param entryName tag che contiene le informazioni xml che sto cercando (es.: tag entry)
		*/
		public static void setProjectData(Context context, int xmlfile, String entryName) {
		   // Walks entry elements shaped as entry, then key, then value. Element names are
		   // compared ignoring case; key names in the switch are case-sensitive.
		   XmlResourceParser xpp = context.getResources().getXml(xmlfile);
		   try {
			    int type=xpp.getEventType();
	            String key = null;
	            String value = null;

			    while (type != XmlPullParser.END_DOCUMENT) {
				   if (type == XmlPullParser.START_TAG) {
					         // leggo il tag
				           String sNameTag = xpp.getName();
					       // The tags must come in that order: the reads below move forward with
					       // next() and do not search.
					       if (sNameTag!=null && sNameTag.equalsIgnoreCase(entryName)) {
						        // sono all'interno del tag entry
						        key = null;
						        value = null;
						        type = xpp.next();
						        // type dovrebbe essere un tag
						        sNameTag = xpp.getName();
						        if (sNameTag!=null && sNameTag.equalsIgnoreCase("key")) {
							       type = xpp.next();
							       if (type==XmlPullParser.TEXT) {
								        // peschiamo il valore
								        key = xpp.getText();
							       }
							       // This moves to the end tag of key, so the next call below
							       // reaches the value start tag.
							       type = xpp.next();
						        }
						        type = xpp.next();
						        sNameTag = xpp.getName();
						        if (sNameTag!=null && sNameTag.equalsIgnoreCase("value")) {
							       type = xpp.next();
							       if (type==XmlPullParser.TEXT) {
								        // peschiamo il valore
								        value = xpp.getText();
							       }
							       // This moves to the end tag of value; the loop's own next()
							       // then reaches the end of the entry.
							       type = xpp.next();
						        }

						        // An entry missing its key or its value is skipped.
						        if (key != null && value != null) {
							         switch (key) {
							            case "url":
						                   ProjectData.getInstance().setUrl(value);
							               break;
								        case "servlet_name":
								           ProjectData.getInstance().setServletName(value);
								           break;
								        case "classname":
								           ProjectData.getInstance().setClassname(value);
								           break;
								        case "version_classname":
								           ProjectData.getInstance().setVersionClassname(value);
								           break;
								        case "typereq":
								           ProjectData.getInstance().setTypereq(value);
								           break;
								        case "web_booking_url":
								           ProjectData.getInstance().setWebBookingUrl(value);
								           break;
								        default:
								           // Any key not listed above is stored as a custom
								           // parameter; a repeated key overwrites the earlier
								           // value.
								           ProjectData.getInstance().addCustomParam(key, value);
								           break;
								     }
					           }
				           }
				       }
				       type = xpp.next();
			        }
		       } catch (XmlPullParserException | IOException e) {
			   // Parsing stops at the first error; values stored before it stay in ProjectData.
			   e.printStackTrace();
			   Log.e(TAG, "Xml::getProjectData() error: "+e.getMessage());
		   } finally {
			   xpp.close();
		   }
	   }

	   /**
	    * Metodo che legge le coppie key/value contenute nei tag entryName del file xml
	    * <key>nomeParam</key>
	    * <value>valParam</value>
	    * e le ritorna in una mappa
	    * @param context the activity
	    * @param xmlfile resource id of the xml file
	    * @param entryName tag che contiene le informazioni xml che sto cercando (es.: tag entry)
	    * @return la mappa dei parametri letti
		*/
	   public static HashMap<String, String> getDefaultParametersMap(Context context, int xmlfile, String entryName) {
		   // Same walk as setProjectData, but it collects every pair into a new map and does not
		   // touch ProjectData.
		   XmlResourceParser xpp = context.getResources().getXml(xmlfile);
		   HashMap<String, String> lista = new HashMap<>();
		   try {
			   int type=xpp.getEventType();
			   String key = null;
			   String value = null;

			   while (type != XmlPullParser.END_DOCUMENT) {
				   if (type == XmlPullParser.START_TAG) {
					   // leggo il tag
					   String sNameTag = xpp.getName();
					   if (sNameTag!=null && sNameTag.equalsIgnoreCase(entryName)) {
						   // sono all'interno del tag entry
						   key = null;
						   value = null;
						   type = xpp.next();
						   // type dovrebbe essere un tag
						   sNameTag = xpp.getName();
						   if (sNameTag!=null && sNameTag.equalsIgnoreCase("key")) {
							   type = xpp.next();
							   if (type==XmlPullParser.TEXT) {
								   // peschiamo il valore
								   key = xpp.getText();
							   }
							   type = xpp.next();
						   }
						   type = xpp.next();
						   sNameTag = xpp.getName();
						   if (sNameTag!=null && sNameTag.equalsIgnoreCase("value")) {
							   type = xpp.next();
							   if (type==XmlPullParser.TEXT) {
								   // peschiamo il valore
								   value = xpp.getText();
							   }
							   type = xpp.next();
						   }

						   if (key != null && value != null) {
							   // A repeated key keeps the value of its last entry.
							   lista.put(key, value);
						   }
					   }
				   }
				   type = xpp.next();
			   }
		   } catch (XmlPullParserException | IOException e) {
			   e.printStackTrace();
			   Log.e(TAG, "Xml::getDefaultParametersMap() error: "+e.getMessage());
		   } finally {
			   xpp.close();
		   }

		   // After a parse error, the map holds only the pairs read before the failure.
		   return lista;
	   }

	   /* ritorno un document dalla stringa xml ricevuta */
	   public static Document getXmlDocFromString(String xmlContent) {
		   try {
			   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			   // Turns off external general and parameter entities; a parser that rejects a
			   // feature simply keeps its own default for it.
			   dbf.setNamespaceAware(true);
			   // disabilito le entità esterne, se il parser lo consente
			   for (String feature : new String[]{"http://xml.org/sax/features/external-general-entities", "http://xml.org/sax/features/external-parameter-entities"}) {
				   try {
					   dbf.setFeature(feature, false);
				   } catch (ParserConfigurationException ignored) {
				   }
			   }
			   DocumentBuilder db = dbf.newDocumentBuilder();
			   // getBytes() uses the platform default charset to encode the string.
			   ByteArrayInputStream in = new ByteArrayInputStream(xmlContent.getBytes());
			   return db.parse(in);
		   } catch (Exception e) {
			   e.printStackTrace();
			   // Any failure, including a null xmlContent, gives null, so callers must check for
			   // it.
			   return null;
		   }
	   }
}
