package com.rallara.util;

import java.io.Serializable;

/**
 * The column a topic screen opens, carried in an Intent as the extra "access".
 */
public class IntentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String columnId;

	public String columnType;
}
