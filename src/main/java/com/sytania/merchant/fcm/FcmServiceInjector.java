/*
 * Static helpers that hand a repository and a notification handler to a
 * SytaniaFirebaseMessagingService by writing its fields directly.
 */
package com.sytania.merchant.fcm;

import com.sytania.merchant.data.MerchantRepository;
import com.sytania.merchant.util.NotificationHandler;

public final class FcmServiceInjector {

    public static void injectRepository(SytaniaFirebaseMessagingService service, MerchantRepository repository){
        // Overwrites any earlier value; nothing is checked for null.
        service.repository = repository;
    }

    public static void injectNotificationHandler(SytaniaFirebaseMessagingService service, NotificationHandler notificationHandler){
        service.notificationHandler = notificationHandler;
    }

}
