/*
 * Holds one coded, titled section of a details view and its ordered rows, each row a code with an
 * optional title. getSectionRows hands back the same list object the constructor received.
 */
package gov.brivetra.sg.ihealth.search.search;

import java.util.ArrayList;
import java.util.List;

public class DetailsSection
{
	/**
	 * The empty list is always replaced in the constructor, so passing null there leaves this
	 * field null.
	 */
	private List<SectionRow> sectionRows = new ArrayList<SectionRow>();
	private int code;
	private String title;

	public DetailsSection(int code, String title, List<SectionRow> sectionRows)
	{
		super();
		this.code = code;
		this.title = title;
		this.sectionRows = sectionRows;
	}

	public int getCode()
	{
		return code;
	}

	public String getTitle()
	{
		return title;
	}
	
	public List<SectionRow> getSectionRows()
	{
		return sectionRows;
	}

	public static class SectionRow
	{
		private int code;
		private String title;

		/**
		 * A row made this way has a null title.
		 */
		public SectionRow(int code)
		{
			this(code, null);
		}

		public SectionRow(int code, String title)
		{
			super();
			this.code = code;
			this.title = title;
		}

		public int getCode()
		{
			return code;
		}

		public String getTitle()
		{
			return title;
		}
	}
}
