/*
 * Tracks contacts and whitelists newly added contacts with a phone number. One static instance is
 * created by register and removed by unregister, with lastContactCount as the baseline. onChange
 * requeries the count and, only when it has grown, checkNewContact takes the last row of the
 * contacts query, looks up that contact's first phone number and saves it through addContact. The
 * number is saved only when incoming or outgoing call blocking is on and new-contact whitelisting
 * is enabled.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockSettings;

public class ContactsObserver extends ContentObserver{

    /**
     * Holds the single registered observer; register does nothing while it is set, so duplicate
     * registrations are avoided until unregister clears it.
     */
    private static ContactsObserver sInstance = null;
    /**
     * Set to the contact count when the observer is registered.
     */
    private int lastContactCount;

    public ContactsObserver(Handler handler) {
        super(handler);
    }

    public static final void register() {
        FileLogger.logEntry();
        try {
            if(sInstance == null) {
                // The no-argument Handler binds to the calling thread's Looper, so register must
                // run on a thread that has one; otherwise the constructor throws and the catch
                // below logs it.
                sInstance = new ContactsObserver(new Handler());
                // The baseline is taken before registering, so the first notification compares
                // against the count at registration time.
                sInstance.lastContactCount = sInstance.getContactCount();
                // Passing true also delivers changes made to descendant URIs of the contacts URI.
                SureLockSettings.config.context.getContentResolver().registerContentObserver(
                        Contacts.CONTENT_URI, true, sInstance);
            }

        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    /**
     * If the query throws, phones stays null and nothing is checked; getContactCount runs a second
     * query just to require at least one contact.
     */
    private void checkNewContact(Context context){
        Cursor phones=null;
        try {
            phones = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
        }catch(Exception e){
            FileLogger.logException(e);
        }

        if (getContactCount() > 0&& phones!=null){
            // The last row of the unsorted contacts query is treated as the newly added contact.
            if(phones.moveToLast()) {
                String contactId = phones
                        .getString(phones
                                .getColumnIndex(ContactsContract.Contacts._ID));

                String name = phones
                        .getString(phones
                                .getColumnIndex(Contacts.DISPLAY_NAME));

                // HAS_PHONE_NUMBER is read as a string and parsed; only a value above zero leads
                // to the phone lookup.
                if (Integer
                        .parseInt(phones.getString(phones
                                .getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor phonesCursor = context
                            .getContentResolver()
                            .query(Phone.CONTENT_URI,
                                    null,
                                    Phone.CONTACT_ID + " = ?",
                                    new String[] { contactId }, null);

                    // Only the first phone number of the contact is considered.
                    if(phonesCursor.moveToFirst()) {
                        String phone = phonesCursor
                                .getString(phonesCursor
                                        .getColumnIndex(Phone.NUMBER));

                        // Either blocking direction is enough, but whitelisting new contacts must
                        // also be enabled.
                        if ((DeviceSettings.isBlockOutgoingCalls(context , DeviceSettings.currentUser) || DeviceSettings.isBlockIncomingCalls(context , DeviceSettings.currentUser)) && DeviceSettings.isWhitelistNewContacts(context, DeviceSettings.currentUser) ) {
                            addContact(phone,name);
                        }
                    }
                    phonesCursor.close();
                }
            }

            phones.close();
        }
    }

    /**
     * Builds a non-blacklisted entry that copies the current incoming and outgoing blocking flags.
     * It is saved only if no entry in LicenseManager.nonSubscriptionItems has an equal number
     * string; the match is exact, so "+1 555" and "1555" count as different.
     */
    private void addContact(String phoneNumber,String Name){
        BlockedNumber item=new BlockedNumber(-1);
        item.name=Name;
        item.number=phoneNumber;
        item.blacklisted = false;
        item.incomingCall = DeviceSettings.isBlockIncomingCalls(SureLockSettings.config.context , DeviceSettings.currentUser);
        item.outgoingCall = DeviceSettings.isBlockOutgoingCalls(SureLockSettings.config.context , DeviceSettings.currentUser);

        for (BlockedNumber blockedNumber : LicenseManager.nonSubscriptionItems) {
            if(blockedNumber.number.equals(item.number)){
                return;
            }
        }
        item.save();
    }

    /**
     * Clearing sInstance lets a later register create and register a fresh observer.
     */
    public static final void unregister() {
        try {
            if(sInstance != null) {
                SureLockSettings.config.context.getContentResolver().unregisterContentObserver(sInstance);
                sInstance = null;
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    /**
     * Returns the row count of the contacts query, or 0 when the cursor is null or the query
     * throws; the cursor is closed in every case.
     */
    private int getContactCount() {
        Cursor cur = null;
        try {
            cur = SureLockSettings.config.context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
            if (cur != null) {
                return cur.getCount();
            }
        } catch (Exception e) {
                    FileLogger.logException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return 0;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try{
            int currentNumber = getContactCount();
            // The baseline is updated on every notification, including decreases. For example, a
            // count of 10 that drops to 9 and then returns to 10 triggers a check on the second
            // change.
            if (currentNumber > lastContactCount) {
                checkNewContact(SureLockSettings.config.context);
            } else if (currentNumber == lastContactCount) {
                //Contact count unchanged
            }
            lastContactCount = currentNumber;
        }catch (Exception e){
            FileLogger.logException(e);
        }
    }
}
