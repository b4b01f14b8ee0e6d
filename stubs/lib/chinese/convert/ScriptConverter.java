package lib.chinese.convert;

import java.io.IOException;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Stand-in for the simplified/traditional Chinese converter library the app was built with; the
 * conversion itself is done by opencc4j. Null text is passed through.
 */
public class ScriptConverter {
	private static ScriptConverter instance;

	public static synchronized ScriptConverter getInstance() throws IOException {
		if (instance == null) {
			instance = new ScriptConverter();
		}
		return instance;
	}

	public String toTraditional(String text) {
		return text == null ? null : ZhConverterUtil.toTraditional(text);
	}

	public String toSimplified(String text) {
		return text == null ? null : ZhConverterUtil.toSimple(text);
	}
}
