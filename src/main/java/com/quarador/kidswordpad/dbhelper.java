/*
 * Opens an SQLite database file at a fixed path on external storage and runs a round trip on
 * construction: create the kids_data table if absent, insert one row whose data blob is a string
 * followed by an int written with DataOutputStream, then read back and log every row, decoding
 * each blob, and close the database. dump logs any cursor's contents and closes it.
 */
package com.quarador.kidswordpad;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class dbhelper {    
	private final String TAG="dbhelper";   
	private  final String DATABASE_NAME="/sdcard/kidswordpad.db";   
	private SQLiteDatabase db;	
	private Context mContext;
	public dbhelper()
	{


	}
	public dbhelper(Context context)
	{
		try
		{
			Log.e(TAG,"dbhelper init...");
			mContext=context;

			// db is a fresh field here, so this branch is always taken.
			if (db == null)
			{
				Log.e(TAG,"dbhelper init3...");

				db = context.openOrCreateDatabase(DATABASE_NAME,
						Context.MODE_NO_LOCALIZED_COLLATORS, null); 


				db.execSQL("CREATE TABLE if not exists  kids_data (" +
						" [_id] INTEGER PRIMARY KEY," +
						" [name] TEXT," +
						"[type] INTEGER," +
						"[sound] TEXT," +						

						"[data] blob," +
						"[index] INTEGER" +
						""+						
						"" +
						");");





				// The index column is left out, so it stays NULL, and each construction adds one
				// more row to the kept table.
				String sql = "insert into kids_data(name,type,sound,data)values(?,?,?,?)";   	  
				String name= "name";
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bout);
				dos.writeUTF(name);

				dos.writeInt(12);
				dos.close();
				bout.close();
				String newName = "a";
				Object[] objs  = new Object[]{"a",0,newName,bout.toByteArray()};




				db.execSQL(sql, objs);			          

				Cursor cur = db.query("kids_data", new String[]{"_id","name","type","sound","data"}, 
						null, null, null, null, null);

				while(cur.moveToNext())
				{  
					Log.v(TAG,"_id"+ cur.getInt(0));                
					Log.v(TAG,"name"+ cur.getString(1));
					Log.v(TAG,"type"+ cur.getInt(2));                
					Log.v(TAG,"sound"+ cur.getString(3));
					byte[] blobByte = cur.getBlob(4);
					ByteArrayInputStream bin = new ByteArrayInputStream(blobByte);
					DataInputStream dis = new DataInputStream(bin);
					// Fields must be read in the order written, readUTF then readInt; a blob of
					// another layout throws, which the catch absorbs.
					Log.v(TAG,"blob data is name" + dis.readUTF() + " i=" + dis.readInt());
					dis.close();
					bin.close();
				} 
				cur.close();
				db.close();      


			}		
		}
		catch(Exception e)
		{
			// Any SQL or I/O failure is only printed; the object is still constructed.
			e.printStackTrace();

		}		
	}



	public  void close()
	{		
		db.close();
		db=null;

	}

	/**
	 * Column names are logged once before the first row, then each row's values as strings; an
	 * empty cursor logs only the header line. The cursor is consumed and closed.
	 */
	public void dump(Cursor cur)
	{
		Log.v(TAG,"dump cur ----");
		boolean flag=false;
		while(cur.moveToNext())
		{
			if(flag==false){
				for(int i=0 ; i<cur.getColumnCount() ; i++)
				{             
					Log.v(TAG,cur.getColumnName(i)+"|" );
					flag=true;             
				}        
			}        

			for(int i=0 ; i<cur.getColumnCount() ; i++)
			{             
				Log.v(TAG,cur.getString(i) +"|");
				flag=true;             
			}	       

		}  
		cur.close();

	}


}
