/*
 * Keeps a prebuilt SQLite database file named area on external storage under runtian/database.
 * checkDataBase reports whether that file can be opened read-only, and copyDataBase writes the
 * bundled asset of the same name to that same path. Each method builds the path itself from
 * Mapplication.SDPATH, so moving the file means editing both. onCreate and onUpgrade do nothing,
 * so the tables come only from the copied file.
 */
package com.example.runtianlife.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.example.runtianlife.common.Mapplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper  extends ToSDCardSQLiteOpenHelper{

	private static final int VERSION = 1;
	public DatabaseHelper(Context context, String path, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
	}
	
	 /**
	  * Replaces any file at the target path with the asset's bytes and prints how many bytes were
	  * copied.
	  */
	 void copyDataBase() throws IOException{
	        InputStream myInput = Mapplication.getContext().getAssets().open("area");
	        try {
	        String outFileName = Mapplication.SDPATH +"/" +"runtian/database/" + "area";
	        // Creates or truncates the target file; its parent directories must already exist or
	        // this throws FileNotFoundException.
	        OutputStream myOutput = new FileOutputStream(outFileName);
	        try {
	        
	        //transfer bytes from the inputfile to the outputfile

	        byte[] buffer = new byte[1024];
	        int length;
	        int bytesum=0;
	        // read returns -1 at end of stream, which ends the loop; bytesum adds up each chunk
	        // for the log line.
	        while ((length = myInput.read(buffer))>0){
	        	bytesum+=length;  
	            myOutput.write(buffer, 0, length);
	        }
	       
	        System.out.println("bytesum-------" + bytesum);
	        //Close the streams
	        myOutput.flush();
	        } finally {
	        // The output is closed in the inner finally and the input in the outer one, so both
	        // streams are released even when a read or write throws.
	        myOutput.close();
	        }
	        } finally {
	        myInput.close();
	        }

	    }
	  //判断数据库是否存在
    boolean checkDataBase(){

    	SQLiteDatabase checkDB = null;

    	try{
    		String myPath = Mapplication.SDPATH +"/" +"runtian/database/"+ "area";
    		// A missing or unreadable file makes openDatabase throw SQLiteException, which leaves
    		// checkDB null and the result false.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    	}catch(SQLiteException e){

    		//database does't exist yet.

    	}

    	if(checkDB != null){

    		// The handle only tests whether the file opens, so it is closed at once.
    		checkDB.close();

    	}

    	return checkDB != null ? true : false;
    }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}

}
