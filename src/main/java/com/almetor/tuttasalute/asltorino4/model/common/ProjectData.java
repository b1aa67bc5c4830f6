package com.almetor.tuttasalute.asltorino4.model.common;

import android.util.Log;

import java.util.HashMap;

/**
 * Singleton usata per reperire le informazioni legate al progetto su cui lavora e che bisogna richiamare durante la chiamata al server
 *
 */
public class ProjectData {
   private HashMap<String, String> customParams = new HashMap<>();
   private String url;
   private String servletName;
   private String classname;
   private String versionClassname;
   private String typereq;
   private String webBookingUrl;
   private static ProjectData instance;

   // private constructor
   private ProjectData() {}

   /**
    * Synchronized, so concurrent first calls create only one instance.
    */
   public synchronized static ProjectData getInstance() {
      if (instance == null) {
         instance = new ProjectData();
      }
      return instance;
   }

   /**
    * Set a new ProjectData object
    *
    * @param pProjectData new generated ProjectData
    */
   public static void setInstance(ProjectData pProjectData) {
      // Replaces the shared instance; after a null, the next getInstance call creates an empty
      // one.
      instance = pProjectData;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setServletName(String servletName) {
      this.servletName = servletName;
   }

   public void setClassname(String classname) {
      this.classname = classname;
   }

   public void setVersionClassname(String versionClassname) {
      this.versionClassname = versionClassname;
   }

   public void setTypereq(String typereq) {this.typereq = typereq;}

   public void setWebBookingUrl(String url) {
      this.webBookingUrl = url;
   }

   public String getWebBookingUrl() {return webBookingUrl; }

   /**
    * Returns the live map, so changes made by callers affect this instance.
    */
   public HashMap<String, String> getCustomParams() { return customParams; }

   public void addCustomParam(String name, String value){
      if(customParams!=null){
         customParams.put(name,value);
      }
   }

   public String getCustomParam(String key){
      // Returns null both for a missing key and for a key stored with a null value.
      return customParams!=null && customParams.containsKey(key) ? customParams.get(key) : null;
   }

   /**
    * Method used to generate, from the parameters read with Xml.setProjectData(context, id xml, tagName)
    * (url, servletName, typereq, classname and versionClassname), the url to call in the form:
    * 		url/servletName?typereq=...&classname=...&requestnumber=...
    * For the request numbers 1 and 52 the classname parameter gets the versionClassname value.
    *
    * @param requestNumber legge l'id della chiamata al server fisso
    * @return the url, null if the configuration is missing, an empty string on error
    */
   public static String generateUrlToCall(int requestNumber) {
      // Reads instance directly and does not create it, so a null instance gives null rather than
      // an empty configuration.
      String url = null;
      String servletName;
      String classname;
      String versionClassname;
      String typereq;
      String param_num2_project;

      // String.concat throws on a null argument, so any unset field ends in the catch and gives
      // "", not null.
      try {
         // verifico che i parametri siano diversi da null
         if (ProjectData.instance != null) {
            url = ProjectData.instance.url;
            servletName = ProjectData.instance.servletName;
            // num1) tipo di richiesta
            typereq = "typereq=".concat(ProjectData.instance.typereq);
            classname = "classname=".concat(ProjectData.instance.classname);
            versionClassname = "classname=".concat(ProjectData.instance.versionClassname);
            // num2) per le chiamate 1 e 52 uso la versionClassname al posto della classname
            param_num2_project = (requestNumber == 1 || requestNumber == 52) ? versionClassname : classname;
            // devo concatenare tutto nella stringa url
            url = url.concat("/").concat(servletName).concat("?").concat(typereq)
                  .concat("&").concat(param_num2_project)
                  .concat("&requestnumber=").concat(String.valueOf(requestNumber));
            return url;
         } else {
            Log.d("ProjectData", "I dati di configurazione passati sono nulli");
            return null;
         }
      } catch (Exception e) {
         Log.d("ProjectData", "ProjectData::generateUrlToCall() Errore durante generazione url");
         return "";
      }
   }
}
