/*
 * Stores pattern passwords as strings in the default SharedPreferences under an official key and
 * an unofficial key. It converts cell lists to compact strings and back using the grid's column
 * count. It also compares entered digit strings with a stored one, either as a whole
 * (checkPattern) or as a prefix during entry (checkPartialPattern). Both checks read their input
 * in groups of six characters.
 */
package com.veldador.screenlocker.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PatternPasswordStore {
	
	private Context context;
	private SharedPreferences preferences;
	
	private LockPatternView patternView;
	private LockPatternView_pallet pallet;
	
	private int rows;
	private int columns;
	
	public PatternPasswordStore(Context context,LockPatternView patternView) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.patternView = patternView;
		// The rows and columns are copied once at construction, so a later change to the view's
		// grid does not reach encodePattern or decodePattern.
		this.rows = this.patternView.rows;
		this.columns = this.patternView.cols;
	}
    
    public PatternPasswordStore(Context context,LockPatternView_pallet pallet) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.pallet = pallet;
        // The palette constructor takes its grid size from the palette's getters instead of the
        // view's fields.
        this.rows = this.pallet.getRows();
        this.columns = this.pallet.getCols();
    }
	
	private String getStoredPassword(boolean isOfficial)
	{
		String storedPassword;
		
		// When nothing has been saved under the key, the result is the default "", which both
		// checks treat as "no password".
		if(isOfficial)
			storedPassword = preferences.getString("key_official_pattern_pwd", "");
		else
			storedPassword= preferences.getString("key_unofficial_pattern_pwd", "");
		
		return storedPassword;
	}
	/**
	 * Each cell becomes the index row * columns + column, stored as a byte, so indices above 255
	 * wrap. The bytes make up the string, one character each, that decodePattern reads back. Null
	 * input gives an empty string.
	 */
	public final String encodePattern(List<CellPosition> pattern) {
	    if (pattern == null)
	    {
	      return "";
	    }
	    int patternSize = pattern.size();
	    
	    byte[] res = new byte[patternSize];
	    for (int i = 0; i < patternSize; i++) {
	      CellPosition cell = pattern.get(i);
	      res[i] = (byte)(cell.getRow() * this.columns + cell.getColumn());
	    }
	    // ISO_8859_1 maps each byte to exactly one character from 0 to 255, so decodePattern gets
	    // the same bytes back.
	    return new String(res, StandardCharsets.ISO_8859_1);
	  }
	  
	  /**
	   * Each character of the string is taken as a cell index. For example, a value of 5 with 3
	   * columns gives row 1, column 2.
	   */
	  public final List<CellPosition> decodePattern(String pattern) {
	    List<CellPosition> cells = new ArrayList<CellPosition>();
	    
	    byte[] bytes = pattern.getBytes(StandardCharsets.ISO_8859_1);
	    for (int i = 0; i < bytes.length; i++) {
	      // Masking with 0xFF undoes sign extension, so a stored byte such as 200 reads as 200 and
	      // not as -56.
	      int index = bytes[i] & 0xFF;
	      cells.add(new CellPosition(index / this.columns, index % this.columns));
	    }
	    return cells;
	  }
	  
	  public final void savePassword(String pattern,boolean official)
	  {
		  SharedPreferences.Editor editor = this.preferences.edit();
		  if(official)
			  editor.putString("key_official_pattern_pwd", pattern);
		  else
			  editor.putString("key_unofficial_pattern_pwd", pattern);
		  // commit writes synchronously, so the password is in preferences when this method
		  // returns.
		  editor.commit();
	  }
	  
	  // Entries are six characters long, read as three two-digit pairs.
	  // A stored entry whose first pair is 88 is compared by time count within a tolerance.
	  public final int checkPattern(String patternxy,boolean official)
	  {
		  String storedString = getStoredPassword(official);
		  // Returns -1 when the lengths differ. With equal lengths, an empty stored string means
		  // the entered one is also empty, and the method returns 0.
		  if(storedString.length() != patternxy.length())
			  return -1;
		  else
		  {
			  if(storedString==null||storedString.isEmpty())
			  {
					return 0;
			  }
			  else
			  {
				  // Each step reads six characters, so both strings are expected to have lengths
				  // that are multiples of six.
				  for(int i = 0 ; i<patternxy.length() ; i= i+6 )
				  {
				          // Subtracting 48 turns a digit character into its value. For example,
				          // the group "030512" gives x "03", y "05" and time "12".
				          String accessx = Integer.toString(Integer.valueOf(patternxy.charAt(0+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(1+i))-48);
				          int access_x = Integer.valueOf(accessx);
				          String accessy = Integer.toString(Integer.valueOf(patternxy.charAt(2+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(3+i))-48);
				          int access_y = Integer.valueOf(accessy);
				          String access_timecount_1 = Integer.toString(Integer.valueOf(patternxy.charAt(4+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(5+i))-48);
				          int access_timecount = Integer.valueOf(access_timecount_1);
				          
				          String enteredGroup = accessx+accessy+access_timecount_1;
				          // The y pair and time pair are joined into one number. For "030512" that
				          // is "0512", or 512.
				          int password_timecount = Integer.valueOf(accessy+access_timecount_1);
				          
						  String storedx = Integer.toString(Integer.valueOf(storedString.charAt(0+i))-48)+Integer.toString(Integer.valueOf(storedString.charAt(1+i))-48);
				          int stored_x = Integer.valueOf(storedx);
				          String storedy = Integer.toString(Integer.valueOf(storedString.charAt(2+i))-48)+Integer.toString(Integer.valueOf(storedString.charAt(3+i))-48);
				          int stored_y = Integer.valueOf(storedy);
				          String stored_timecount_1 = Integer.toString(Integer.valueOf(storedString.charAt(4+i))-48)+Integer.toString(Integer.valueOf(storedString.charAt(5+i))-48);
				          int stored_timecount2 = Integer.valueOf(stored_timecount_1);
				          String storedGroup = storedx+storedy+stored_timecount_1;
				          int stored_sofar_timecount = Integer.valueOf(storedy+stored_timecount_1);
				          
				          if(stored_x == 'X')
				          {
				        	  // An entry fails only when the gap is both at least 25% of the
				        	  // stored value and more than 3. Against a stored 512, an entered 600
				        	  // passes (gap 88, 17%), while 700 fails (gap 188, 37%).
				        	  if((float)Math.abs(password_timecount-stored_sofar_timecount)/stored_sofar_timecount>=(float)0.25&&Math.abs(password_timecount-stored_sofar_timecount)>3)
					        	  return 0;
				          }
				          else if(!storedGroup.equals(enteredGroup))
				          {
				        	  return 0;
				          }
				  }
		    	  // Returns 1 only when every group passed.
		    	  return 1;
		      }
		  }
	  }
	  
	  public final int checkPartialPattern(String patternxy,boolean official)
	  {
		  String storedString = getStoredPassword(official);
		  // An entry longer than the stored password already counts as a mismatch, so the result
		  // is 1.
		  if(patternxy.length()>storedString.length())
		  {
			  return 1;
		  }
		  else
		  {
			  // The entry is compared only with the stored characters up to its own length.
			  String storedSoFar = storedString.substring(0, patternxy.length());
			  if(storedString==null||storedString.isEmpty())
			  {
				  // This is reached only when both strings are empty, and it returns -1.
				  return -1;
			  }
			  else
			  {
				  // The grouping and tolerance rules are the same as in checkPattern, but the
				  // result codes are reversed: 1 means mismatch and 0 means the prefix matches.
				  for(int i = 0 ; i<patternxy.length() ; i= i+6 )
				  {
					  String accessx = Integer.toString(Integer.valueOf(patternxy.charAt(0+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(1+i))-48);
					  int x = Integer.valueOf(accessx);
					  String accessy = Integer.toString(Integer.valueOf(patternxy.charAt(2+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(3+i))-48);
					  int y = Integer.valueOf(accessy);
					  String access_timecount_1 = Integer.toString(Integer.valueOf(patternxy.charAt(4+i))-48)+Integer.toString(Integer.valueOf(patternxy.charAt(5+i))-48);
					  int access_timecount2 = Integer.valueOf(access_timecount_1);
					  
					  String enteredGroup = accessx+accessy+access_timecount_1;
					  int password_timecount = Integer.valueOf(accessy+access_timecount_1);
					  
					  String sofarstoredx = Integer.toString(Integer.valueOf(storedSoFar.charAt(0+i))-48)+Integer.toString(Integer.valueOf(storedSoFar.charAt(1+i))-48);
					  int temp_sofar_x = Integer.valueOf(sofarstoredx);
					  String sofarstoredy = Integer.toString(Integer.valueOf(storedSoFar.charAt(2+i))-48)+Integer.toString(Integer.valueOf(storedSoFar.charAt(3+i))-48);
					  int temp_sofar_y = Integer.valueOf(sofarstoredy);
					  String sofarstoredtimecount = Integer.toString(Integer.valueOf(storedSoFar.charAt(4+i))-48)+Integer.toString(Integer.valueOf(storedSoFar.charAt(5+i))-48);
					  int temp_sofar_timecount = Integer.valueOf(sofarstoredtimecount);
					  
					  String stored_sofar = sofarstoredx+sofarstoredy+sofarstoredtimecount;
					  int stored_sofar_timecount = Integer.valueOf(sofarstoredy+sofarstoredtimecount);
					  
					  if(temp_sofar_x == 'X')
					  {
						  if((float)Math.abs(password_timecount-stored_sofar_timecount)/stored_sofar_timecount>=(float)0.25&&Math.abs(password_timecount-stored_sofar_timecount)>3)
						  {
							  return 1;
						  }
					  }
					  else if (!stored_sofar.equals(enteredGroup))
					  {
						  return 1;
					  }
				  }
				  return 0;
			  }
		  }
	  }

}
