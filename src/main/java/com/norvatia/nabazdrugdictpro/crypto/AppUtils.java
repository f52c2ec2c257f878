/*
 * Static helpers shared across the app: copying a bundled database from assets to the app's
 * database path, small preference and private-file storage, fonts from assets, theme color lookup,
 * text capitalizing and tag stripping, and AES string encryption. encryptString and decryptString
 * pair up. Both turn a string key into 16 bytes with keyToBytes, use those bytes as both AES key
 * and IV in CBC mode with PKCS5 padding, and carry ciphertext as Base64 without line breaks.
 * decryptWithAppKey and encryptWithAppKey take their key from buildAppKey, which joins ten
 * KeyParts pieces, while decryptWithFixedKey takes its key from a double-Base64 literal.
 */
package com.norvatia.nabazdrugdictpro.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {
	/**
	 * Name of the private preferences file used by savePreference and getPreference;
	 * saveThemeOption writes to the default preferences instead.
	 */
	public static final String PREFS_NAME = "wpkhmer_pref";
    /**
     * CBC with PKCS5 padding, so ciphertext is always a whole number of 16-byte blocks.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
	/**
	 * Holds whichever font loader ran last; each loader overwrites it and also returns the new
	 * Typeface.
	 */
	private static Typeface typeface;
    private static final String CHARSET = "UTF-8";

	public static boolean databaseExists(String dbname, Context context) {

		boolean exists = false;
		// Only checks for a file at the app's database path; the database is not opened.
		String myPath = context.getDatabasePath(dbname).getPath();

		try {
			File dbfile = new File(myPath);
			exists = dbfile.exists();
		} catch (SQLiteException ignored) {

			// database does't exist yet.
		}
		return exists;
	}

	public static void copyDatabaseFromAssets(String dbname, Context context) throws IOException {

		File dbFile = context.getDatabasePath(dbname);
		// Only the immediate parent directory is created, with mkdir rather than mkdirs. The asset
		// of the same name is then written over any existing file.
		if (!dbFile.exists()) {
			if (!dbFile.getParentFile().exists())
				dbFile.getParentFile().mkdir();
		}
		try {
			// Open the local database file as the output stream
			OutputStream myOutput = new FileOutputStream(dbFile.getAbsolutePath());

			InputStream myInput = context.getAssets().open(dbname);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop stops there; each pass writes only the
			// bytes actually read, at most 1024.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myInput.close();
			myOutput.flush();
			myOutput.close();

		} catch (IOException e) {
			// A partial copy is removed, so no empty or cut database is opened in its place.
			dbFile.delete();
			throw e;
		}
	}

	public static void deleteDatabase(String dbname, Context context) {
		File file = new File(context.getDatabasePath(dbname).getPath());

		if (file.exists()) {
			file.delete();
			System.out.println("Database is deleted!");
		}
	}

	public static void savePreference(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// apply writes to disk asynchronously, so getPreference sees the value at once even before
		// it is on disk.
		editor.apply();
	}

	public static String getPreference(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public static void writeFile(String filename, String data, Context context) {
		try {
			// MODE_PRIVATE replaces any existing content of the file; write failures are dropped
			// without notice.
			OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
			out.write(data);
			out.close();
		} catch (IOException ignored) {
		}
	}

	public static String readFile(String filename, Context context) {
		String result = "";
		try {
			InputStream inputStream = context.openFileInput(filename);
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder stringBuilder = new StringBuilder();
				String content;
				// readLine strips line endings and the lines are joined with nothing between them,
				// so a file holding "a\nb" reads back as "ab".
				while ((content = reader.readLine()) != null) {
					stringBuilder.append(content);
				}
				inputStream.close();
				result = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			// A missing file is created empty, and the call still returns an empty string.
			writeFile(filename, "", context);
		} catch (IOException ignored) {
		}

		return result;
	}

	public static String stripFormatTags(String text) {
		// Only the final line is dropped: "a\nb\nc" gives "a\nb". split discards trailing empty
		// strings, so "Aspirin\n" has last line "Aspirin", "\nAspirin" is not found, and the whole
		// text is kept.
		String[] lines = text.split("\n");
		String wordDefOnly = "";
		try {
			if (lines.length > 0) {
				// Always 0 here, since wordDefOnly is still empty, so the kept part starts at the
				// text's beginning.
				int mLength = wordDefOnly.length();
				String itemToRemove = "\n" + lines[lines.length - 1];
				int itemIndex = text.lastIndexOf(itemToRemove);
				// A single line has no last line to drop.
				wordDefOnly = itemIndex < 0 ? text : text.substring(mLength, itemIndex);
			}
		} catch (Exception ignored) {}

		return wordDefOnly
				.replace("<b>", "")
				.replace("</b>", "")
				.replace("<i>", "")
				.replace("</i>", "");
	}

	public static Typeface loadSarchiaFont(Context context) {
		// The font is read from assets again on every call; only the shared field keeps the latest
		// one.
		typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Sarchia_Qatar.ttf");
		return typeface;
	}

	public static Typeface loadRudawFont(Context context) {
		typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Rudaw_Regular.ttf");
		return typeface;
	}

    public static String decryptString(String key, String encryptedValue) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        String result = "";
        try {
            // Any failure, from bad Base64 to a wrong key or padding, is swallowed and the result
            // stays empty. Callers therefore get "" rather than an exception, despite the throws
            // clause.
            byte[] encryptedBytes = Base64.decode(encryptedValue, Base64.NO_WRAP);
            byte[] keyBytes = keyToBytes(key);
            // The same 16 key bytes serve as the IV, matching encryptString, so both sides must
            // keep that pairing for data to round-trip.
            byte[] decryptedBytes = decryptBytes(encryptedBytes, keyBytes, keyBytes);
            result = new String(decryptedBytes, CHARSET);
        } catch (Exception ignore) {
        }
        return result;
    }

    private static byte[] keyToBytes(String key) throws UnsupportedEncodingException {
        // The key's UTF-8 bytes are cut or zero-padded to exactly 16, giving AES-128. A 20-byte
        // key keeps its first 16 bytes; a 10-byte key gets 6 zero bytes appended.
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(CHARSET);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    public static byte[] decryptBytes(byte[] cipherText, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        SecretKeySpec keyspec = new SecretKeySpec(key, ALGORITHM);
        IvParameterSpec ivspec = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

        // doFinal removes the PKCS5 padding and throws BadPaddingException when the key, IV or
        // data do not match.
        byte[] decrypted = cipher.doFinal(cipherText);

        return decrypted;
    }

    public static String decryptWithAppKey(String encryptedValue) {
        // Starts as the input, but decryptString reports failure by returning an empty string, so
        // that is what comes back on bad input.
        String result = encryptedValue;
        String key = buildAppKey();
        try {
            result = decryptString(key, result);
        } catch (GeneralSecurityException | IOException ignore) {
        }
        return result;
    }

    public static byte[] encryptBytes(byte[] plainText, byte[] key, byte[] iv) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        SecretKeySpec keyspec = new SecretKeySpec(key, ALGORITHM);
        IvParameterSpec ivspec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        // Padding always adds bytes: 5 plaintext bytes give 16 cipher bytes, and exactly 16 give
        // 32.
        return cipher.doFinal(plainText);
    }

    public static String encryptString(String key, String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] src = text.getBytes(CHARSET);
        byte[] keyBytes = keyToBytes(key);
        byte[] encryptedBytes = encryptBytes(src, keyBytes, keyBytes);
        // NO_WRAP keeps the Base64 on one line, the same flag decryptString decodes with.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    public static String encryptWithAppKey(String decryptedValue) {
        // Unlike decryption, a failure here leaves the input unchanged as the result.
        String result = decryptedValue;
        String key = buildAppKey();
        try {
            result = encryptString(key, result);
        } catch (GeneralSecurityException | IOException ignore) {
        }
        return result;
    }

    public static int resolveThemeColor(int resId, Context context, int defaultColor) {
        TypedValue typedValue = new TypedValue();
        boolean success = context.getTheme().
                resolveAttribute(resId, typedValue, true);
        if (success) {
            // typedValue.resourceId is set to zero when it's a simple color, not a reference to a color resource
            if (typedValue.resourceId == 0) {
                // resId does store a simple color, which typedValue now holds
                return typedValue.data;
            } else {
                // resId is a reference to a color resource, resolve it using ContextCompat
                return ContextCompat.getColor(context, typedValue.resourceId);
            }
        } else {
            // Fallback color
            return defaultColor;
        }
    }

    public static int getPrimaryColor(Context context) {
        // Falls back to Color.BLUE when the theme has no colorPrimary.
        return resolveThemeColor(android.R.attr.colorPrimary, context, Color.BLUE);
    }

	public static void saveThemeOption(Context context, String option) {
		// Uses the default shared preferences, not PREFS_NAME, so getPreference cannot read this
		// value back.
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("THEME_OPTION", option)
				.apply();
	}

	public static String capitalizeSentences(String sentences) {
		char[] chars = sentences.toCharArray();
		// space starts true, so the first non-whitespace character is capitalized. After a '.',
		// '?' or '!', the next word is capitalized only if whitespace comes first: "hi. there"
		// becomes "Hi. There", but in "a.b" the b stays lower case.
		boolean space = true, dot = true;
		for (int i = 0; i < chars.length; i++) {
			if (dot) {
				if (Character.isWhitespace(chars[i])) {
					space = true;
				} else {
					if (space && !Character.isUpperCase(chars[i])) {
						chars[i] = Character.toUpperCase(chars[i]);
					}
					space = dot = false;
				}
			} else if (chars[i] == '.' || chars[i] == '?' || chars[i] == '!') {
				dot = true;
			}
		}
		return new String(chars);
	}

	public static String capitalizeWords(String words) {
		String stringWithCapitalizedWords = words;
		// Capitalizes the first character and every character that follows a non-letter-or-digit,
		// so "hello-world foo" becomes "Hello-World Foo". An empty string skips the loop and comes
		// back as is.
		for (int index = 0; index < stringWithCapitalizedWords.length(); ++index) {
			if (index == 0) {
				stringWithCapitalizedWords =
						String.format("%s%s",
								Character.toUpperCase(stringWithCapitalizedWords.charAt(0)),
								stringWithCapitalizedWords.substring(1));
			}
			// The index + 1 bound keeps a trailing separator from reading past the end; each
			// rebuild keeps the string's length.
			if (!Character.isLetterOrDigit(stringWithCapitalizedWords.charAt(index))
					&& index + 1 < stringWithCapitalizedWords.length()) {
				stringWithCapitalizedWords =
						String.format("%s%s%s", stringWithCapitalizedWords.subSequence(0, index + 1),
								Character.toUpperCase(stringWithCapitalizedWords.charAt(index + 1)),
								stringWithCapitalizedWords.substring(index + 2));
			}
		}
		return stringWithCapitalizedWords;
	}

    /**
     * Joins KeyParts pieces A through J in that order; the nested buffers give the same result as
     * appending them one after another. keyToBytes later keeps at most the first 16 UTF-8 bytes of
     * the result.
     */
    public static String buildAppKey() {
        return
                new StringBuffer()
                        .append(
                                new StringBuffer()
                                        .append(
                                                new StringBuffer()
                                                        .append(
                                                                new StringBuffer()
                                                                        .append(
                                                                                new StringBuffer()
                                                                                        .append(
                                                                                                new StringBuffer()
                                                                                                        .append(
                                                                                                                new StringBuffer()
                                                                                                                        .append(
                                                                                                                                new StringBuffer()
                                                                                                                                        .append(new StringBuffer().append(KeyParts.keyPartA()).append(KeyParts.keyPartB()).toString())
                                                                                                                                        .append(KeyParts.keyPartC()).toString()
                                                                                                                        )
                                                                                                                        .append(KeyParts.keyPartD()).toString()
                                                                                                        )
                                                                                                        .append(KeyParts.keyPartE()).toString()
                                                                                        )
                                                                                        .append(KeyParts.keyPartF()).toString()
                                                                        )
                                                                        .append(KeyParts.keyPartG()).toString()
                                                        )
                                                        .append(KeyParts.keyPartH()).toString()
                                        )
                                        .append(KeyParts.keyPartI()).toString()
                        )
                        .append(KeyParts.keyPartJ())
                        .toString();
    }

    public static String decodeDoubleBase64(String encodedvalue) {
        String decodedvalue = null;
        try {
            // Decodes Base64 twice, reading the middle result as UTF-8 text; flag 0 is
            // Base64.DEFAULT. null comes back only when the UTF-8 charset is reported unsupported.
            decodedvalue = new String(Base64.decode(new String(Base64.decode(encodedvalue, 0), "UTF-8"), 0), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedvalue;
    }

    public static String decryptWithFixedKey(String encryptedValue) {
        String result = encryptedValue;
        // The key comes from this literal instead of buildAppKey and then follows the same
        // decryptString path, so failures yield an empty string.
        String key = decodeDoubleBase64("TTE4NmMwb2hLRDhqSkNwNFJRPT0=");
        try {
            result = decryptString(key, result);
        } catch (GeneralSecurityException | IOException ignore) {
        }
        return result;
    }

}
