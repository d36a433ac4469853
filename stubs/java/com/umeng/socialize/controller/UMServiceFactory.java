// Stand-in for the umeng sharing SDK (not served by any registry): hands out a sharing service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
