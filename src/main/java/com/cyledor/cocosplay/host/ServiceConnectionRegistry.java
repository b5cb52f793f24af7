/*
 * Tracks plugin service bindings in two static structures. One is a map from each caller's
 * ServiceConnection to a ServiceBinding that holds a counting wrapper plus tag, target and name.
 * The other is a duplicate-free list of registered service names. bindConnection creates a binding
 * on first use and raises its count on every call. unbind lowers the count and removes the entry
 * only when it reaches zero. unbindAll unbinds every wrapper from the platform and clears both
 * structures.
 */
package com.cyledor.cocosplay.host;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServiceConnectionRegistry {

    // accumulated service connections
    private static HashMap<ServiceConnection, ServiceBinding> connections = new HashMap<ServiceConnection, ServiceBinding>();

    // store the service name that were registered
    private static ArrayList<String> registeredNames = new ArrayList<String>();

    // bind a service with a counting service connection
    // increase the reference count of the service connection
    public static CountingServiceConnection bindConnection(ServiceConnection conn,
            String tag, String target, String name) {

        // Keyed by the caller's connection, so binding the same connection twice shares one
        // wrapper and leaves its count at 2.
        ServiceBinding binding = connections.get(conn);
        if (binding == null) {
            // wrap the service conn to a counting one
            CountingServiceConnection wrapper = new CountingServiceConnection(conn);
            binding = new ServiceBinding(wrapper, tag, target, name);
            connections.put(conn, binding);
        }

        // increase the refs count
        binding.connection.acquire();
        // Returns the wrapper, which is the object unbindAll later passes to unbindService.
        return binding.connection;
    }

    public static ServiceBinding getBinding(ServiceConnection conn) {
        return connections.get(conn);
    }

    /**
     *  close all used connections
     * */
    public static void unbindAll(Context self) {
        for (ServiceBinding binding : connections.values()) {
            ServiceConnectionRegistry.unbindQuietly(self, binding.connection);
        }
        connections.clear();
        registeredNames.clear();
    }

    private static void unbindQuietly(Context self, CountingServiceConnection conn) {
        try {
            // Exceptions are swallowed so that one failing unbind does not stop the loop over the
            // remaining bindings.
            self.unbindService(conn);
        } catch (Exception e) {
        }
    }

    public static void addName(String target) {
        if (!registeredNames.contains(target)) {
            registeredNames.add(target);
        }
    }

    public static boolean unbind(Context self, ServiceConnection conn) {
        ServiceBinding binding = connections.get(conn);
        if (binding == null) {
            return false;
        } else {
            binding.connection.release();
            int refCount = binding.connection.getRefCount();

            // remove the connection when the reference count == 0
            if (refCount == 0) {
                connections.remove(conn);
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean hasBinding(String tag, String name) {
        for (ServiceBinding sb : connections.values()) {
            String cachedTag = sb.dexPath;
            String cachedName = sb.className;
            // Compares tag with the binding's dexPath and name with its className, ignoring case
            // in both.
            if (tag.equalsIgnoreCase(cachedTag) && name.equalsIgnoreCase(cachedName)) {
                return true;
            }
        }
        return false;
    }

    public static void removeName(String target) {
        registeredNames.remove(target);
    }

    public static boolean containsName(String target) {
        return registeredNames.contains(target);
    }
}
