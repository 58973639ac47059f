package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in support, part of no outside library: the account that each sign-in stand-in signs in,
 * from stubs/accounts.properties. A system property of the same name overrides the file.
 */
public final class Accounts {

	private static final Properties FILE = new Properties();

	static {
		try {
			InputStream in = Accounts.class.getResourceAsStream("/accounts.properties");
			FILE.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("stubs/accounts.properties is unreadable", e);
		}
	}

	public static String get(String key) {
		return System.getProperty(key, FILE.getProperty(key, ""));
	}
}
