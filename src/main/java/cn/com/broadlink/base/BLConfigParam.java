package cn.com.broadlink.base;

import java.util.HashMap;

/**
 * Named SDK settings, e.g. "CONTROLLER_LOG_LEVEL" -> "4".
 */
public class BLConfigParam extends HashMap<String, String> {
}
