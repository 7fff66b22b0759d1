package com.belvotia.activity_393;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

	public static final String FILE_EXTENSION_SEPARATOR = ".";

	private FileUtils() {
		// Throwing here also blocks creating an instance through reflection.
		throw new AssertionError();
	}

	/**
	 * Reads a text file, joining its lines with spaces.
	 * 
	 * @param filePath
	 * @return if file not exist or can't be read, return null, else return content of file
	 */
	public static String readFile(String filePath) {
		File file = new File(filePath);
		String fileContent = "";
		if (file == null || !file.isFile()) {
			return null;
		}

		BufferedReader reader = null;
		try {
			InputStreamReader is = new InputStreamReader(new FileInputStream(file));
			reader = new BufferedReader(is);
			String line = null;
			while ((line = reader.readLine()) != null) {
				fileContent += line + " ";
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileContent;
	}

}
