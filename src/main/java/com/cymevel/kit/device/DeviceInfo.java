package com.cymevel.kit.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @desc 设备信息<br/>
 */
public class DeviceInfo {
    /**
     * An emulator reports "goldfish" hardware in /proc/cpuinfo.
     */
    public static boolean isEmulator() {
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec("/system/bin/cat /proc/cpuinfo");
            // waitFor runs before the output is read. A command that fails to start, or an
            // interrupted wait, is treated as not an emulator.
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        InputStream in = process.getInputStream();
        BufferedReader boy = new BufferedReader(new InputStreamReader(in));
        try {
            String mystring = boy.readLine();
            while (mystring != null) {
                mystring = mystring.trim().toLowerCase();
                // Lines are trimmed and lowercased first, so a "Hardware : goldfish" line matches
                // regardless of case or surrounding spaces.
                if (mystring.startsWith("hardware")) {
                    if (mystring.endsWith("goldfish")) {
                        return true;
                    }
                }
                mystring = boy.readLine();
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
