/*
 * Reads and writes the HTTP proxy of a saved WiFi network through reflection on WifiConfiguration
 * and WifiManager. getProxyForNetwork and setProxyConfig both find the configuration by networkId
 * in getConfiguredNetworks and copy it with the constructor at index 1 of getConstructors(). From
 * there they take one of two paths: on API 21 and up they go through getHttpProxy/setProxy with
 * ProxyInfo and IpConfiguration, and below that through the linkProperties field and its
 * mHttpProxy object. Writes finish in saveConfiguration, which finds WifiManager's save method and
 * invokes it according to its parameter count. The entry points catch reflection failures, print
 * or log them, and report them through their return value.
 */
package com.zallaren.WiFiCenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import com.zallaren.common.tool.FileLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@TargetApi(11)
public class WifiProxyHelper {



    /**
     * Returns the first field whose name equals name exactly. It throws a checked Exception rather
     * than returning null, so callers never receive a null Field.
     */
    public static Field findField(Field[] fields, String name) throws Exception {
        Field field = null;
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                field = f;
                break;
            }
        }
        if (field == null) {
            throw new Exception(name + " field not found!");
        }

        return field;
    }

    /**
     * Returns the first method named name in array order and ignores parameter types. With
     * overloads, the method picked depends on the order getMethods returns, which is unspecified.
     * saveConfiguration copes with this by checking the parameter count afterwards. Throws when
     * nothing matches.
     */
    public static Method findMethod(Method[] methods, String name) throws Exception {
        Method method = null;
        for (Method m : methods) {
            if (m.getName().equals(name)) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new Exception(name + " method not found!");
        }

        return method;
    }

    /**
     * Sets a public enum-typed field by constant name, using Enum.valueOf on the field's declared
     * type. For example, "STATIC" becomes that type's STATIC constant. An unknown name makes
     * valueOf throw IllegalArgumentException.
     */
    @TargetApi(11)
    private static void setEnumField(Object object, String value, String field)
            throws IllegalAccessException, NoSuchFieldException {
        Field f = object.getClass().getField(field);
        f.set(object, Enum.valueOf((Class<Enum>) f.getType(), value));
    }

    /**
     * Returns null when no configured network has this id.
     */
    public static ProxySettings getProxyForNetwork(Context context,int networkId)
    {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = null;
        List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
        // A null list from getConfiguredNetworks is treated the same as an unknown id.
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration conf : configuredNetworks) {
            if(conf.networkId == networkId){
                config = conf;
                break;
            }
        }
     if(config!=null)   {
         ProxySettings proxySettings = null;

         try {
             // Whether a proxy is enabled comes from the network's own configuration: none there
             // gives enabled false below.
             {
                 proxySettings = new ProxySettings();
                 proxySettings.enabled = true;
                 if (Build.VERSION.SDK_INT >= 21) {
                     Constructor<?>[] constructors = WifiConfiguration.class.getConstructors();
                     // Index 1 of getConstructors() must be a constructor that takes a single
                     // WifiConfiguration, since config is its only argument. Any other shape
                     // throws and lands in the catch.
                     WifiConfiguration configCopy = (WifiConfiguration) constructors[1].newInstance(config);

                     Class localWifiConfigurationClass = configCopy.getClass();
                     // getDeclaredMethod searches only the copy's runtime class, so getHttpProxy
                     // must be declared there rather than inherited.
                     Method getHttpProxy_method = localWifiConfigurationClass.getDeclaredMethod("getHttpProxy");
                     getHttpProxy_method.setAccessible(true);
                     ProxyInfo httpProxy_proxySettings = (ProxyInfo) getHttpProxy_method.invoke(configCopy);
                     if (httpProxy_proxySettings == null) {
                         proxySettings.enabled = false;
                         return proxySettings;
                     }

                     proxySettings.host = httpProxy_proxySettings.getHost();
                     proxySettings.port = httpProxy_proxySettings.getPort();

                     // Builds "a,b" from the exclusion array by prefixing each entry with a comma
                     // and then dropping the first comma. For example, {"a","b"} gives ",a,b" and
                     // then "a,b". An empty list leaves exclusions as the empty string set by
                     // ProxySettings.
                     for (String exclusion : httpProxy_proxySettings.getExclusionList()) {
                         proxySettings.exclusions = proxySettings.exclusions + "," + exclusion;
                     }
                     proxySettings.exclusions = proxySettings.exclusions.replaceFirst(",", "");
                 } else {
                     Constructor<?>[] constructors = WifiConfiguration.class.getConstructors();
                     WifiConfiguration configCopy = (WifiConfiguration) constructors[1].newInstance(config);

                     // Below API 21 the proxy is held in the public linkProperties field. Its
                     // mHttpProxy object carries mHost, mPort and mExclusionList, each read by
                     // field name. Here mExclusionList is already a single string and is copied
                     // unchanged.
                     Object linkProperties = configCopy.getClass().getField(
                             "linkProperties").get(configCopy);

                     Field mHttpProxy_field = findField(linkProperties
                             .getClass().getDeclaredFields(), "mHttpProxy");
                     mHttpProxy_field.setAccessible(true);
                     Object httpProxy_proxySettings = mHttpProxy_field
                             .get(linkProperties);
                     if (httpProxy_proxySettings == null) {
                         proxySettings.enabled = false;
                         return proxySettings;
                     }

                     Field exclusion_field = findField(httpProxy_proxySettings
                             .getClass().getDeclaredFields(), "mExclusionList");
                     exclusion_field.setAccessible(true);
                     proxySettings.exclusions = ((String) exclusion_field.get(httpProxy_proxySettings)).toString();
                     Field host_field = findField(httpProxy_proxySettings
                             .getClass().getDeclaredFields(), "mHost");
                     host_field.setAccessible(true);
                     proxySettings.host = ((String) host_field.get(httpProxy_proxySettings)).toString();
                     Field port_field = findField(httpProxy_proxySettings
                             .getClass().getDeclaredFields(), "mPort");
                     port_field.setAccessible(true);
                     proxySettings.port = (Integer) port_field.get(httpProxy_proxySettings);
                 }
             }


         } catch (Exception e) {
             e.printStackTrace();
         }

         return proxySettings;
     }
        else{

            return null;
        }

    }
    /**
     * Finds the network by id, writes host, port and exclusions into a copy of its configuration,
     * and saves that copy. Returns false for an unknown id, for any reflection failure, or when
     * the save fails. Unlike getProxyForNetwork, a null configured-network list throws inside the
     * try here and is reported as false.
     */
    public static boolean setProxyConfig(Context context, int networkId, String host, int port, String exclusions) {
        try {
            Integer boxedPort = port;
            WifiConfiguration config = null;
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            for (WifiConfiguration conf : manager.getConfiguredNetworks()) {
                if (conf.networkId == networkId) {
                    config = conf;
                    break;
                }

            }

            boolean success = false;
            // On API 21 and up, the copy is saved only if applyHttpProxy returns true.
            if (config != null && Build.VERSION.SDK_INT >= 21) {
                Constructor<?>[] constructors = WifiConfiguration.class.getConstructors();
                WifiConfiguration configCopy = (WifiConfiguration) constructors[1].newInstance(config);
                success = applyHttpProxy(context, manager, configCopy, host, port, exclusions);
                if (success)
                    success = saveConfiguration(context, manager, configCopy);
                return success;
            } else if (config != null) {
                Constructor<?>[] constructors = WifiConfiguration.class.getConstructors();
                WifiConfiguration configCopy = (WifiConfiguration) constructors[1].newInstance(config);

                Field proxySettings =
                                configCopy.getClass().getField("proxySettings");

                proxySettings.set(configCopy, proxySettings.getType().getEnumConstants()[1]);

                Object o1 = proxySettings.get(configCopy);

                Object linkProperties = configCopy.getClass().getField(
                        "linkProperties").get(configCopy);

                Field f = findField(linkProperties.getClass().getDeclaredFields(), "mHttpProxy");
                f.setAccessible(true);
                Class proxyType = f.getType();
                //Constructors
                Constructor<?> proxyConstructor = null;
                if(boxedPort != null) {
                    // Takes the first public constructor of the mHttpProxy field's type that has
                    // three parameters and passes (host, port, exclusions) in that order. If none
                    // matches, the last constructor examined is used, and the mismatched argument
                    // count throws into the catch, giving false.
                    for (int i = 0; i < proxyType.getConstructors().length; i++) {
                        proxyConstructor = proxyType.getConstructors()[i];
                        if (proxyConstructor.getParameterTypes().length == 3) {
                            break;
                        }
                    }
                    if (proxyConstructor != null)
                        f.set(linkProperties, proxyConstructor.newInstance(host, boxedPort, exclusions));
                }
                else{
                    proxyConstructor = proxyType.getConstructors()[0];
                    f.set(linkProperties, proxyConstructor.newInstance(new Object[] {null}));
                }

                success = saveConfiguration(context, manager, configCopy);
                return success;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached for an unknown id and after any exception.
        return false;
    }

    /**
     * Saves config through WifiManager's save method, chosen by its parameter count. Two
     * parameters get (config, null), one gets (config), and three get a channel from initialize
     * followed by (config, null). retVal becomes true once a save method is found and is set back
     * to false on any exception.
     */
    public static boolean saveConfiguration(Context context,WifiManager manager, WifiConfiguration config) {
        boolean retVal = false;
        try {
            Method saveMethod = findMethod(WifiManager.class.getMethods(),
                    "save");

            if (saveMethod != null) {
                retVal = true;
                Class[] mParameterTypes = saveMethod.getParameterTypes();
                if (mParameterTypes.length == 2)
                    saveMethod.invoke(manager, config, null);
                else if (mParameterTypes.length == 1)
                    saveMethod.invoke(manager, config);
                else if (mParameterTypes.length == 3) {
                    // The three-parameter form needs a channel first. initialize is found by name
                    // and called with this context, the calling thread's Looper and a null
                    // listener; its result becomes the first argument to save.
                    Object channel = findMethod(
                            WifiManager.class.getMethods(), "initialize")
                            .invoke(manager, context, Looper.myLooper(), null);
                    saveMethod.invoke(manager, channel, config, null);
                }

            }

        } catch (Exception e1) {

            FileLogger.logException(e1);
            retVal = false;
        }
        // updateNetwork runs only when the reflective save failed. Its result is not checked, so
        // the method still returns false.
        if (!retVal) {
            manager.updateNetwork(config);
        }
        return retVal;
    }



    /**
     * Sets an API 21+ HTTP proxy on config in memory only; the caller must still save the
     * configuration. It builds a ProxyInfo, then obtains the proxy-settings enum value STATIC
     * through a fresh IpConfiguration, and passes that value with the ProxyInfo to
     * WifiConfiguration.setProxy. Returns false if any reflective step throws.
     */
    @TargetApi(14)
    public static boolean applyHttpProxy(Context context, WifiManager manager, WifiConfiguration config, String proxyHost, int proxyPort, String proxyBypassHosts) {
        boolean retVal = true;

        try {
            //Create ProxyInfo using constructor with parameters - ProxyInfo(String host, int port,String exclList)
            Constructor<ProxyInfo> proxyInfoConstructor = ProxyInfo.class.getConstructor(String.class, int.class, String.class);
            ProxyInfo proxyInfo = proxyInfoConstructor.newInstance(proxyHost, proxyPort, proxyBypassHosts);

            // Get the IpConfiguration class
            Class<?> iConfClass = Class.forName("android.net.IpConfiguration");
            // This IpConfiguration only carries values: its proxy and proxySettings are set so the
            // enum can be read back. The object itself is never attached to config.
            Object myIpConfig = iConfClass.newInstance();

            // Set the HTTP proxy on the IpConfiguration
            Method setHttpProxy_method = iConfClass.getDeclaredMethod("setHttpProxy", ProxyInfo.class);
            setHttpProxy_method.setAccessible(true);
            setHttpProxy_method.invoke(myIpConfig, proxyInfo);

            // Look up WifiConfiguration.setProxy by the proxy settings enum type
            Method getProxySettings_method = iConfClass.getDeclaredMethod("getProxySettings");
            getProxySettings_method.setAccessible(true);

            // This first read is used only for its class, to look up setProxy(enumType,
            // ProxyInfo). The value actually passed is read again after proxySettings has been set
            // to STATIC.
            Object psTypeEnum = getProxySettings_method.invoke(myIpConfig);
            Method setProxySettings_method = config.getClass().getDeclaredMethod("setProxy", psTypeEnum.getClass(), ProxyInfo.class);
            setProxySettings_method.setAccessible(true);

            setEnumField(myIpConfig, "STATIC", "proxySettings");

            setProxySettings_method.invoke(config, getProxySettings_method.invoke(myIpConfig), proxyInfo);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = false;
        }
        return retVal;

    }



}
