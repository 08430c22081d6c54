package dormerix.ui;

// A line of font-mapped text: the title of a screen
public class TextItem
{
	public String text;

	public TextItem(String text)
	{
		this.text = text;
	}
}
