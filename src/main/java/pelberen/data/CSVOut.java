package pelberen.data;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <p>Description: Info about layout is sent from a LayoutEngine to this study interface
 * for export to a CSV file.  It can store various types of information.
 * </p>
 */

public class CSVOut
{
	protected RandomAccessFile WriteCSV;
	protected boolean bStable;

	public CSVOut()
	{
		this.bStable = false;
		try
		{
			// Mode "rw" creates the file if it is absent and starts writing at offset 0; the old
			// log is cut away so none of its tail stays after the new rows.
			WriteCSV = new RandomAccessFile("C:\\Windows\\Desktop\\StressLog.csv", "rw");
			WriteCSV.setLength(0);
			WriteCSV.writeBytes("Time (mS),Layout stress\n");
			this.bStable = false;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void writeDistanceToFile(double dist)
	{
		try
		{
			WriteCSV.writeBytes(Double.toString(dist) + "\n");
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	// Write stress data to a file
	//==============================
	public void writeStressToFile(double stress, long time, boolean bStable)
	{
		try
		{
			// The EXTRAPOLATE marker is written only on the first switch to stable; bStable is
			// never reset, so each instance writes it at most once.
			if (!this.bStable && bStable)
			{
				this.bStable = true;
				WriteCSV.writeBytes(Long.toString(time) + "," + Double.toString(stress) + "," + "EXTRAPOLATE" + "\n");
			}
			else
				WriteCSV.writeBytes(Long.toString(time) + "," + Double.toString(stress) + "\n");

		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}


}
