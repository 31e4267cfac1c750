/*
 * Keeps a list of strings in one MIDP record store, one string per record written with writeUTF.
 * Each public method opens the store, creating it if absent, does its work and closes it again, so
 * nothing stays open between calls. loadAll rebuilds the shared entries vector from every record,
 * findId finds the record id of a string ignoring case, save and saveLogged append a record, and
 * deleteRecord removes one by id. The class acts as its own filter and comparator for the
 * enumerations it builds.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore implements RecordComparator, RecordFilter {
    private RecordStore store= null;
    private String storeName= "Nokia1";
    /**
     * Replaced by a new vector on each loadAll and shared by all instances, so readers see the
     * most recent load from any instance.
     */
    public static Vector entries;
    private static String lastValue= null;
    
    /**
     * Accepts every record, so enumerations cover the whole store.
     */
    public final boolean matches(byte[] e0) {
	return true;
    }
    
    /**
     * Returns -1, RecordComparator.PRECEDES, for every pair, so the enumeration order does not
     * come from record contents.
     */
    public final int compare(byte[] e0, byte[] e1) {
        return -1;
    }
    
    /**
     * On failure the exception is printed and store keeps its previous value, which is null before
     * the first successful open.
     */
    private void openStore(){
	 try {
            store= RecordStore.openRecordStore(storeName,true);
        } catch (RecordStoreException e0) {
	    System.out.println(e0);
	    e0.printStackTrace();
        }
    }

    public final void save(final String str) {
	OutputStream os = null;
	DataOutputStream ds = null;
	byte[] b = null;
	int k = 0;
	
	openStore();
	            // The record body is the writeUTF form, a two-byte length followed by modified
	            // UTF-8, which loadEntries and findRecordId read back with readUTF.
	            os= new ByteArrayOutputStream();
                ds= new DataOutputStream(os);
                try {
                    ds.writeUTF(str);
                } catch (IOException e0) {
		    System.out.println(e0);
		    e0.printStackTrace();
                }
                b = ((ByteArrayOutputStream) os).toByteArray();
                try {
                    // With k at 0 the whole buffer becomes a new record; the returned id is
                    // dropped here.
                    store.addRecord(b, k, b.length);
                
                } catch (RecordStoreException e0) {			
		    System.out.println(e0);
		    e0.printStackTrace();
                }
            
        closeStore();
    }
    public final void saveLogged(final String str) {
	OutputStream os = null;
	DataOutputStream ds = null;
	byte[] b = null;
	int k = 0, idd = 0;
	
	openStore();
	            os= new ByteArrayOutputStream();
                ds= new DataOutputStream(os);
                try {
                    ds.writeUTF(str);
                } catch (IOException e0) {
		    System.out.println(e0);
		    e0.printStackTrace();
                }
                b = ((ByteArrayOutputStream) os).toByteArray();
                try {
                     // addRecord returns the new record id, which is printed but not returned to
                     // the caller.
                     idd=store.addRecord(b, k, b.length);
                     System.out.println("value of record idd"+idd);
                } catch (RecordStoreException e0) {			
		    System.out.println(e0);
		    e0.printStackTrace();
                }
            
        closeStore();
    }
     
   private void loadEntries(RecordEnumeration re){
	InputStream is = null;
	DataInputStream ds = null;
	int k = 0;
	
	try {
            String o;
            while (re.hasNextElement()) {
		    // An EOFException, such as from a record shorter than its length prefix, skips only
		    // that record. Any other IOException or RecordStoreException ends the whole read,
		    // leaving entries with what was read so far.
		    k = re.nextRecordId();
                    is= new ByteArrayInputStream(store.getRecord(k));
                    ds= new DataInputStream(is);
                    try {
                        o= ds.readUTF();
						entries.addElement(o);
                    } catch (EOFException f) {
			System.out.println("Rms Problem line no 194"+f);
			f.printStackTrace();
                    }
            }
        } catch (RecordStoreException e0) {
	    System.out.println(e0);
	    e0.printStackTrace();
        } catch (IOException e0) {
	    System.out.println(e0);
	    e0.printStackTrace();
        }
    }
    private int findRecordId(final RecordEnumeration re, final String name){
	InputStream is = null;
	DataInputStream ds = null;
	int k = 0;
	
	try {
            String str;
            while (re.hasNextElement()) {
		    k = re.nextRecordId();
                    is= new ByteArrayInputStream(store.getRecord(k));
                    ds= new DataInputStream(is);
                    try {
                        str= ds.readUTF();

			// The first record that matches name ignoring case wins, so with duplicates the id
			// depends on enumeration order.
			if( str.equalsIgnoreCase(name)) {
			    return k;
			}
                    } catch (EOFException f) {
			System.out.println("Rms Problem line no 194"+f);
			f.printStackTrace();
                    }
            }
        } catch (RecordStoreException e0) {
	    System.out.println(e0);
	    e0.printStackTrace();
        } catch (IOException e0) {
	    System.out.println(e0);
	    e0.printStackTrace();
        }
	// -1 means no match or a failure while reading.
	return -1;
    }
    
    public final void loadAll() {
	try {
	    entries= new Vector();
	    openStore();
	    // keepUpdated is true, so the enumeration follows changes made to the store while it is in
	    // use.
	    loadEntries(store.enumerateRecords(null, this, true));
	} catch (RecordStoreException ef) {
	   
	    System.out.println("Problem In printscore"+ef);
	    ef.printStackTrace();
        }
	    closeStore();
    }

    public final int findId(final String str){
	// Stays 0 if enumerateRecords fails; RMS record ids start at 1, so both 0 and -1 mean no id
	// was found.
	int k = 0;
	
	try {
            openStore();
	    k= findRecordId(store.enumerateRecords(null, this, true),str);
	} catch (RecordStoreException ef) {
	   
	    System.out.println("Problem In printscore"+ef);
	    ef.printStackTrace();
        }
	
	    closeStore();
	return k;

    }
    /**
     * Each openStore must be matched by one call here, since record store opens are counted and
     * the store closes only when the count reaches zero.
     */
    private void closeStore() {
        try {
            store.closeRecordStore();
         } catch (RecordStoreException ex) {
              System.out.println("Exeption hai resetscor me       "+ex);
            }
        }
    
  /**
   * Any exception, such as for an id that does not exist, is swallowed and nothing is reported to
   * the caller.
   */
  public final void deleteRecord(final int k) {
	  try{
		openStore();
        store.deleteRecord(k);
        closeStore();
	  }catch(Exception e){
	  }
		
    }
}
