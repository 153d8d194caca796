/*
 * Stores doodle characters, per-row score and unlock flags, and name/value settings in SQLite
 * through one shared helper, which init must set before any other method runs. saveCharactersData
 * packs a character into a byte blob with DataOutputStream, and insertDoodle writes it as a new
 * kids_data row with its name and type. The loaders query kids_data and decode each blob with
 * loadCharactersData, which rescales coordinates to the current screen. Settings such as
 * version_type sit in kids_cfg and are reached through setCfgVal and getCfgVal. A helper also
 * joins a folder of asset files into a single file on disk.
 */
package com.telmevik.android.app.doodle.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarador.kidswordpad.DcharItem;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.Log;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.db.DataBaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class DataUtil {
    /**
     * Shared by every method and null until init runs; each init call replaces it.
     */
    private static DataBaseHelper mDBHelper;
	private static String LOG="KidswordpadDB";

    private static final String TABLE_KIDS_DATA = "kids_data";
	
	public static void init(Context aContext) {
	    mDBHelper = new DataBaseHelper(aContext);
	}
	
	/**
	 * Returns the rows of the given type whose buy_lock is not 1, in the order the query returns
	 * them, with index counting those rows from 0.
	 */
	public static Vector initDcharItem(int type){
		Vector item = new Vector();
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor c = null;
		try {
			c = db.query(TABLE_KIDS_DATA,  new String[]{"_id","group_no","score","lock","buy_lock"},
	                "type=? and buy_lock<>1", new String[]{type+""}, null, null, null);
			int i=0;
			if(null != c ) {
				while(c.moveToNext()) {
					DcharItem ditem = new DcharItem();
					ditem.id = c.getInt(0);
					ditem.index = i++;
					// Null columns get defaults: group 0, score -1, lock and buy_lock 1.
					ditem.group = c.isNull(1)? 0:c.getInt(1); // get group
					ditem.score = c.isNull(2)? -1:c.getInt(2);// 拿分数
					ditem.lock = c.isNull(3)? 1:c.getInt(3);// 拿lock
					ditem.buy_lock = c.isNull(4)? 1:c.getInt(4);// 拿lock
					item.add(ditem);
				}
			}
		}
		finally {
	         if(null != c) {
	            c.close();
	         }
		}
		return item;
	}
	
	/**
	 * Writes the score and sets lock to 0 on the row with this _id; if no row matches, nothing
	 * changes.
	 */
	public static void initScore(int id,int score){
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String sql="update kids_data set score=? ,lock=0 where _id=?";
		  Log.v("id="+id+" score="+score);
		  Object[] bindArgs={score,id};
		 db.execSQL(sql, bindArgs);
		 	   
	}
	
	
	/**
	 * Clears buy_lock on every row where it is 1, then records version_type as full, which
	 * getVersionType reads back.
	 */
	public static void PayFee(){
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		String sql="update kids_data set buy_lock =0 where buy_lock=1";
		db.execSQL(sql); 
		setCfgVal("version_type","full");	   
	}
	
	
	/**
	 * Gives free when kids_cfg has no version_type row or its value is empty.
	 */
	public static String getVersionType(){
		String ver=getCfgVal("version_type","free");	
		return ver;
	}
	
	/**
	 * Deleting before inserting keeps at most one row per name. Any exception is logged and
	 * swallowed, so callers get no sign of failure.
	 */
	public static void setCfgVal(String name,String val){
	try{
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
	
		db.execSQL("begin;");
		db.execSQL("delete from kids_cfg where name=?", new Object[]{name});
		Object[] bindArgs={name,val};
		// The first of the three columns is passed as null and the other two take the name and
		// value.
		db.execSQL("insert into kids_cfg values(null,?,?)", bindArgs);	
		db.execSQL("commit;");
		}catch(Exception e){
			Log.v("setCfgVal error"+e.toString());
		}
		 	   
	}
	

	/**
	 * If several rows share the name, the loop keeps the last one read; a missing row and an empty
	 * value both return defstr.
	 */
	public static String getCfgVal(String name,String defstr){
		
		String retStr="";
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor cursor = db.query("kids_cfg", new String[]{"value"}, 
				" name=?", new String[]{name}, null, null, null);
				
				 for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					retStr=cursor.getString(0);
				   }
				
				 cursor.close();	
				 if(!retStr.equals(""))
						return retStr;
					else
				 return defstr;
	}
	
	/**
	 * Blob layout, in order: canvas width and height as ints, the name as UTF, a short stroke
	 * count, then per stroke five floats, a colour int, a short quadTo count and that many floats,
	 * then the createType int. loadCharactersData reads fields in this same order, so both methods
	 * must change together. Returns true only after the insert; any exception yields false.
	 */
	public static boolean saveCharactersData(DChar aChar){
		boolean success = false;
		if(null != aChar) {
			ByteArrayOutputStream byteArrayOutputStream = null;
			DataOutputStream dataOutputStream = null;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				dataOutputStream = new DataOutputStream(byteArrayOutputStream);

				dataOutputStream.writeInt(aChar.getCanvasWidth());
				dataOutputStream.writeInt(aChar.getCanvasHeight());
				dataOutputStream.writeUTF(aChar.getName());
				
				if(null != aChar.getDatas()) {
					dataOutputStream.writeShort(aChar.getDatas().size());
				} else {
					dataOutputStream.writeShort(0);
				}
				if(null != aChar.getDatas() && aChar.getDatas().size() > 0) {
					for(Stroke stroke : aChar.getDatas()) {
						if(null != stroke) {
							dataOutputStream.writeFloat(stroke.moveToX);
							dataOutputStream.writeFloat(stroke.moveToY);
							dataOutputStream.writeFloat(stroke.lineToX);
							dataOutputStream.writeFloat(stroke.lineToY);
							dataOutputStream.writeFloat(stroke.strokeWidth);
							dataOutputStream.writeInt(stroke.strokeColor);
							
							dataOutputStream.writeShort(stroke.quadTo.size());
							for(float qto : stroke.quadTo) {
								dataOutputStream.writeFloat(qto);
							}
						}
					}
				}
				dataOutputStream.writeInt(aChar.getCreateType()); // 0:show by drawing; 1:watermark from exist font
				if(aChar.getCreateType() == 1) {
					dataOutputStream.writeUTF(aChar.getReferFont());
					dataOutputStream.writeInt(aChar.getFontSize());
					dataOutputStream.writeInt(aChar.getFontX());
					dataOutputStream.writeInt(aChar.getFontY());
					dataOutputStream.writeInt(aChar.getFontColor());
				}
				// The bytes are copied out before the streams are closed.
				byte[] data = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();byteArrayOutputStream.close();
				// Each call inserts a new row, so saving the same character twice stores two rows.
				insertDoodle(aChar, data);
				success = true;
			}catch (Exception e) {
			} finally {
				if(null != dataOutputStream) {
					try {dataOutputStream.close();}catch (Exception e) {}
				}
				if(null != byteArrayOutputStream) {
					try{byteArrayOutputStream.close();}catch (Exception e) {}
				}
			}
		}
		return success;
	}
	
	/**
	 * Runs the insert in its own transaction; the id goes back onto the character only when insert
	 * returns a positive row id, since it returns -1 on failure.
	 */
	private static void insertDoodle(DChar aChar,byte[] datas) {
		if(null != aChar) {
			ContentValues values = new ContentValues();
			values.put("name", aChar.getName());
			values.put("type", aChar.getDoodleType());
			values.put("data", datas);
			long _id = -1;
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				_id = db.insert(TABLE_KIDS_DATA, null, values);
				db.setTransactionSuccessful();
			}finally {
				db.endTransaction();
			}
			if(_id > 0) {
				aChar.setId(_id);
			}
		}
	}
	
	/**
	 * lid is a zero-based offset among rows of this type with buy_lock not 1, ordered by _id; the
	 * limit clause is appended to the order-by text, so lid 2 gives the third such row. Returns
	 * null when no row exists there.
	 */
	public static DChar loadDoodleDataWithIndex(int doodleType,int lid) {

		DChar tDoodle = null;
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor c = null;
		try {
			c = db.query(TABLE_KIDS_DATA, new String[]{"_id","name","type", "data"},
						"type=? and buy_lock<>1", new String[]{String.valueOf(doodleType)}, null, null,
							"_id limit "+lid+",1");
			if (null != c && c.moveToFirst()) {
					tDoodle = new DChar();
					tDoodle.setId(c.getInt(0));
					tDoodle.setName(c.getString(1));
					tDoodle.setDoodleType(c.getInt(2));
					byte[] data = c.getBlob(3);
					ByteArrayInputStream byteArrayInputStream = null;
					DataInputStream dataInputStream = null;
					try {
						byteArrayInputStream = new ByteArrayInputStream(data);
						dataInputStream = new DataInputStream(byteArrayInputStream);
						// If decoding throws, the exception is dropped and the character is
						// returned with only the fields set so far.
						loadCharactersData(tDoodle, dataInputStream);
					} catch (Exception e) {
					} finally {
						if(null != dataInputStream) {
							try{dataInputStream.close();} catch (Exception e) {}
						}
						if(null != byteArrayInputStream) {
							try{byteArrayInputStream.close();} catch (Exception e) {}
						}
					}
			} 
		} finally {
			if(null != c) {
				c.close();
			}
		}
		return tDoodle;
	}

	
	
	/**
	 * Unlike loadDoodleDataWithIndex, this includes rows with buy_lock 1 and adds each row's
	 * character even when its blob fails to decode.
	 */
	public static List<DChar> loadDoodleDataWithType(int doodleType) {

		DChar tDoodle = null;
		List<DChar> tDoodles = new ArrayList<DChar>();
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor c = null;
		ByteArrayInputStream byteArrayInputStream=null;
		DataInputStream dataInputStream=null;	
		try {
			c = db.query(TABLE_KIDS_DATA, new String[]{"_id","name","type", "data"},
						"type=?", new String[]{String.valueOf(doodleType)}, null, null, null);
			if (null != c) {
				while (c.moveToNext()) {
					tDoodle = new DChar();
					tDoodle.setId(c.getLong(0));
					tDoodle.setName(c.getString(1));
					tDoodle.setDoodleType(c.getInt(2));
					byte[] data = c.getBlob(3);
			
					try {
						byteArrayInputStream = new ByteArrayInputStream(data);
						dataInputStream = new DataInputStream(byteArrayInputStream);
						loadCharactersData(tDoodle, dataInputStream);
					} catch (Exception e) {
					} finally {
						if(null != dataInputStream) {
							try{dataInputStream.close();} catch (Exception e) {}
						}
						if(null != byteArrayInputStream) {
							try{byteArrayInputStream.close();} catch (Exception e) {}
						}
					}
				tDoodles.add(tDoodle);
				}
			} 
		} finally {
			if(null != c) {
				c.close();
			}
		}
		return tDoodles;
	}

	

	

	/**
	 * Maps the stored canvas onto the current screen, with width scaled against the long side and
	 * height against the short side. For example, a blob saved at 800x480 and read on a 1600x960
	 * screen gives both ratios 2, so a point (100, 50) becomes (200, 115). Stroke widths and font
	 * size use yRatio. On an exception it returns false, leaving any fields already set.
	 */
	private static boolean loadCharactersData(DChar aChar, DataInputStream aDataInputStream) {
		boolean success = false;
		try {
			int width = aDataInputStream.readInt();
			int height = aDataInputStream.readInt();
			float xRatio = 1;
			float yRatio = 1;
			float screenLongSide=Math.max(AppApplication.getInstance().screenWidth, AppApplication.getInstance().screenHeight);
			float screenShortSide=Math.min(AppApplication.getInstance().screenWidth, AppApplication.getInstance().screenHeight);
			// A ratio stays 1 when the stored size already matches the screen side.
			if(width != screenLongSide) {
				xRatio = screenLongSide/width;
			}
			if(height != screenShortSide) {
				yRatio = screenShortSide/height;
			}
			// added to every y coordinate
			float yOffset=15;

			aChar.setCanvasWidth((int)(width*xRatio));
			aChar.setCanvasHeight((int)(height*yRatio));
			aChar.setName(aDataInputStream.readUTF());
			
			// The count is read as a signed short, matching the writer's writeShort.
			int strokeSize = aDataInputStream.readShort();
			if(strokeSize > 0) {
				List<Stroke> strokes = new ArrayList<Stroke>(strokeSize);
				for(int i = 0;i < strokeSize;i++) {
					Stroke stroke = new Stroke();
					stroke.moveToX = aDataInputStream.readFloat()*xRatio;
					stroke.moveToY = aDataInputStream.readFloat()*yRatio+yOffset;
					stroke.lineToX = aDataInputStream.readFloat()*xRatio;
					stroke.lineToY = aDataInputStream.readFloat()*yRatio+yOffset;
					stroke.strokeWidth = aDataInputStream.readFloat()*yRatio;
					stroke.strokeColor = aDataInputStream.readInt();
					
					short quadToSize = aDataInputStream.readShort();
					for(int k = 0;k < quadToSize;k++) {
						// quadTo holds alternating x and y values: even indices are scaled by
						// xRatio, odd ones by yRatio plus the offset, so k=1 holding 40 with
						// yRatio 2 becomes 95.
						stroke.quadTo.add(aDataInputStream.readFloat()*(k%2==0?xRatio:yRatio)+(k%2 == 0 ? 0 :yOffset));
					}
					strokes.add(stroke);
					// The character's stroke width comes from the first stroke, after scaling.
					if(i==0)
						aChar.setCharStrokeWidth(stroke.strokeWidth);
				}
				aChar.setDatas(strokes);
			}
			
			int createType = aDataInputStream.readInt();
			aChar.setCreateType(createType);
			// The font fields exist in the blob only when createType is 1, mirroring the writer.
			if(createType == 1) {
				aChar.setReferFont(aDataInputStream.readUTF());
				aChar.setFontSize((int) (aDataInputStream.readInt()*yRatio));
				aChar.setFontX((int)(aDataInputStream.readInt()*xRatio));
				aChar.setFontY((int)(aDataInputStream.readInt()*yRatio));
				aChar.setFontColor(aDataInputStream.readInt());
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public static void deleteDoodle(long id) {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_KIDS_DATA, "_id = ?", new String[]{String.valueOf(id)});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Removes every row of the type, including ones with lock or buy_lock set.
	 */
	public static void deleteDoodleWithType(int doodleType) {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_KIDS_DATA, "type = ?", new String[]{String.valueOf(doodleType)});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	/**
	 * Concatenates every file under the asset folder filesPath into savePathAndName/fileName.
	 * Nothing is copied when that target already exists.
	 */
	public static void copyBigFileFromAssets(Context mcontext,String filesPath, String savePathAndName, String fileName) throws IOException
	{   
		String tPath=savePathAndName+File.separator+fileName;
	    File tFile = new File(tPath);
	        Log.v("copy file from assets-"+filesPath+" to <"+tPath+">");
	        if(!tFile.exists()) { // 如果文件没有
	        	File tempFile = new File(savePathAndName);
	        	if(!tempFile.exists()) {
	                tempFile.mkdirs();
	            }	
	            AssetManager am = mcontext.getAssets();
	            OutputStream myOutput = new FileOutputStream(tPath);
	            byte[] buffer = new byte[1024];
	            int length ; 
	            String[] files = am.list(filesPath);// list all files in filesPath
	            // Pieces are joined in plain string order, so part10 comes before part2.
	            Arrays.sort(files);  
	        
	            for (int i = 0; i < files.length; i++) // repeat for every file
	            {   
	    			InputStream myInput = am.open(filesPath+"/"+files[i]);
			        while ((length = myInput.read(buffer)) != -1) {
			            myOutput.write(buffer, 0, length);
			        } 
			        myInput.close();  
	            }     
	            myOutput.close();       
	        }else{
	            Log.i("file exist");
	        }
	   
	 }
	
	}
