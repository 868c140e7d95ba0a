/*
 * Gives each install a stable device UUID. The first construction generates a random one and saves
 * it under device_id, and later constructions read that saved value back, so every instance
 * agrees.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一号: made once per install and kept in SharedPreferences.
 */
public class DeviceUuidFactory {
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).commit();
		}
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
