/*
 * Logs messages both to logcat and to a log file on external storage, and keeps at most one backup
 * file. init sets the shared static file; error, trace and warn call init again whenever that file
 * is missing, then pass the line to appendLog. After each write, appendLog runs init again once
 * the file reaches 1 MB, and init renames the full file to the backup. Also provides byte-array
 * helpers with C-like names, a random number, and a sleep that logs its exception.
 */
package com.pritalio.nms.common;

import android.os.Environment;
import android.util.Log;

import com.torlazo.hpe.Service;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Random;

public final class NmsUtils {

	public static final String logpath = "/hpns/log/";
	public static final String cachepath = "/hpns/cache/";
	public static final int LOG_ERROR = 3;
	public static final int LOG_WARNING = 2;
	public static final int LOG_TRACE = 1;
	/**
	 * LOG_LEVEL is LOG_TRACE (1), so none of the early-return checks in error, trace or warn ever
	 * fires. For example, LOG_ERROR 3 < 1 is false.
	 */
	public static final int LOG_LEVEL = LOG_TRACE;
	/**
	 * Shared by all logging calls. It stays null when external storage is not mounted, and
	 * appendLog then writes nothing.
	 */
	public static File file = null;
	
	public static void init(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
			try {
				String filepath = CommonUtils.getSDCardPath() + logpath + "hpnslog" + ".log";
				String backuppath = CommonUtils.getSDCardPath() + logpath + "hpnslog-bak" + ".log";
				file = new File(filepath); 
				if(!file.getParentFile().exists()){
					boolean result = file.getParentFile().mkdirs();
					Log.i(Consts.PritalioTag.hpe, "creating log dir:" + filepath + ", result:" + result);
				}
				if (!file.exists()) {//if the log file is not exists, create a new one.
					file.createNewFile();
				}else{//move the existing log file to the backup file.
					File bakfile = new File(backuppath);
					if (bakfile.exists()){
						bakfile.delete();
					}
					file.renameTo(bakfile);
					file = new File(filepath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}  
	}
	
/**
 * Returns ex.toString() followed by each stack frame on its own line, or null when ex is null.
 */
public static String NmsGetStactTrace(Exception ex)
    {
		if(ex == null){
			return null;
		}
		String log = ex.toString();
		
		StackTraceElement[] elements = ex.getStackTrace();
		for(int i = 0; elements != null && i < elements.length; ++i){
			log += "\n" + elements[i].toString();
		}
		return log;
	}

	public static void NmsPrintStackTrace(Exception ex)
	{
		if(ex == null){
			return;
		}
		// Goes through error, so every frame also reaches the log file at the "e" level.
		error(Consts.PritalioTag.stm, "Eeception: " + ex.toString());
		
		StackTraceElement[] elements = ex.getStackTrace();
		for(int i = 0; elements != null && i < elements.length; ++i){
			error(Consts.PritalioTag.stm, elements[i].toString());
		}
	}

	public static void error ( String tag, String message )
	{
		// Unlike trace and warn, error writes to logcat before its level check. It passes level 0,
		// which appendLog prints as "e".
		Log.e(tag, "package: " + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message);
		if (LOG_ERROR < LOG_LEVEL){
			return;
		}
		if (file == null || !file.exists()){
			init();
		}
		appendLog(file, tag + "\t" + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message, 0);
	}

	public static void trace ( String tag, String message )
	{
		if (LOG_TRACE < LOG_LEVEL){
			return;
		}
		Log.i(tag, "package: " + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message);
		if (file == null || !file.exists()){
			init();
		}
		appendLog(file, tag + "\t" + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message, LOG_TRACE);
	}
	
	public static void warn ( String tag, String message )
	{
		if (LOG_WARNING < LOG_LEVEL){
			return;
		}
		Log.w(tag, "package: " + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message);
		if (file == null || !file.exists()){
			init();
		}
		appendLog(file, tag + "\t" + (Service.context == null ? "" : Service.context.getPackageName()) 
				+ "  " + message, LOG_WARNING);
	}
	
	 /**
	  * Writes one line shaped as "timestamp\t level\tcontent\r\n". It writes only if the file
	  * exists and never creates it. The file is opened in append mode with UTF-8 and an 8000-char
	  * buffer, and is closed after each line.
	  */
	 public static void appendLog(File file, String content, int level) {
	        if (file != null) {
	        	BufferedWriter out = null;
	            try {
	                if (file.exists()) {
	                    out = new BufferedWriter(new OutputStreamWriter(
	                            new FileOutputStream(file, true), "UTF-8"), 8000);
	                    StringBuffer sb = new StringBuffer();
	                    sb.append(Consts.SDF2.format(new Date()));
	                    sb.append("\t ");
	                    //log level
	                    sb.append(LOG_TRACE == level ? "i" : (LOG_WARNING == level ? "w" : "e"));
	                    sb.append("\t");
	                    sb.append(content).append("\r\n");
	                    out.write(sb.toString());
	                }
	            } catch (Exception e) {
	                Log.e(Consts.PritalioTag.tool, "log output exception,maybe the log file is not exists,"
	                		+ NmsGetStactTrace(e));
	            } finally {
	                try {
	                    if (out != null) {
	                        out.close();
	                    }
	                    // rotate the log once it reaches 1 MB
	                    if (file != null && file.length() >= 1024 * 1024) {
	                    	init();
	                    }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }

	    }

	 public static void ndump(byte[] dat)
     {
             // The result of the conversion is logged at trace level under the stm tag.
             String s = hpnsConverter.bytes2HexString(dat);
             trace(Consts.PritalioTag.stm, s);
     }

	 /**
	  * A new generator is seeded from the current millisecond on each call, so two calls within
	  * the same millisecond return the same value.
	  */
	 public static int NmsRand() {
	        Random generator = new Random();
	        generator.setSeed(System.currentTimeMillis());
	        int val = generator.nextInt();
	        
	        if (val < 0) {
	            val = -val;
	        }
	        
	        return val;
	    }
	 
	 /**
	  * Returns 0 only when both arrays are non-null, equal in length and equal byte by byte;
	  * otherwise it returns 1. It gives no ordering.
	  */
	 public static int memcmp(byte[] b1, byte[] b2){
	        if(b1 == null || b2 == null || b1.length != b2.length){
	            return 1;
	        }
	        
	        for(int i = 0; i < b1.length; ++i){
	            if(b1[i] != b2[i]){
	                return 1;
	            }
	        }
	        
	        return 0;
	    }    
	    
	    public static void memset(byte[] b){
	        for(int i = 0; i < b.length; ++i){
	            b[i] = 0;
	        }
	    }

	    /**
	     * Copies b2 into b1 up to the shorter length and returns the count. For example, a b1 of
	     * length 4 and a b2 of length 6 copy 4 bytes and return 4. A null argument returns 0.
	     */
	    public static int memcpy(byte[] b1, byte[] b2){
	        int i = 0;
	        if(b1 == null || b2 == null){
	            return i;
	        }
	        
	        for(; i < b1.length && i < b2.length; ++i){
	            b1[i] = b2[i];
	        }
	        
	        return i;
	    }
	    
	    /**
	     * Counts the bytes before the first zero byte. p must contain a zero, because the loop
	     * does not check the array length.
	     */
	    public static int strlen(byte[] p){
	        int n;
	        for (n = 0; p[n] != 0; n++);
	                
	        return n;
	    }
	    
	    /**
	     * Any exception, such as an interruption, is logged through NmsPrintStackTrace and the
	     * method returns early.
	     */
	    public static void NmsSleep(long millSeconds){
	            try{
	                    Thread.sleep(millSeconds);
	            }catch (Exception e){
	                    NmsPrintStackTrace(e);
	            }
	    }   
}
