import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the placeholder question base that the build packages as the raw resources
 * pdd_tickets_01_20 ... pdd_tickets_81_93: tickets 1-93 with questions 1-20 each, in the format that
 * XmlQuestionsHandler reads. The real question base is not part of this repository.
 * Arguments: the drawable folder (a question gets a picture where pdd_TT_QQ exists), the output folder.
 */
public class GenerateQuestions {
	private static final int[][] RANGES = {{1, 20}, {21, 40}, {41, 60}, {61, 80}, {81, 93}};
	private static final String[] LETTERS = {"А", "Б", "В", "Г", "Д"};

	public static void main(String[] args) throws IOException {
		File drawables = new File(args[0]);
		File out = new File(args[1]);
		out.mkdirs();
		for (int[] range : RANGES) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<tickets>\n");
			for (int t = range[0]; t <= range[1]; ++t) {
				xml.append(String.format("<ticket id=\"%d\">\n", t));
				for (int q = 1; q <= 20; ++q)
					appendQuestion(xml, t, q, new File(drawables, String.format("pdd_%02d_%02d.png", t, q)).exists());
				xml.append("</ticket>\n");
			}
			xml.append("</tickets>\n");
			File file = new File(out, String.format("pdd_tickets_%02d_%02d.xml", range[0], range[1]));
			Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void appendQuestion(StringBuilder xml, int t, int q, boolean hasImage) {
		// Two to five answers; the right one moves from question to question.
		int count = 2 + (t + q) % 4;
		int valid = (t * 7 + q * 3) % count;
		xml.append(String.format("<question num=\"%d\">\n", q));
		xml.append(String.format("<text>Білет %d, питання %d. Яку відповідь слід обрати?</text>\n", t, q));
		if (hasImage)
			xml.append(String.format("<img filename=\"pdd_%02d_%02d\"/>\n", t, q));
		for (int a = 0; a < count; ++a)
			xml.append(String.format("<answer valid=\"%b\">Варіант %s білета %d, питання %d</answer>\n",
					a == valid, LETTERS[a], t, q));
		xml.append(String.format("<comment>Правильна відповідь: варіант %s.</comment>\n", LETTERS[valid]));
		xml.append("</question>\n");
	}
}
