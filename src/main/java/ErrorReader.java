import java.io.IOException;
import java.io.InputStream;

/**
 * Copies what the solver writes on its error stream to the tester's own standard error as it comes,
 * until that stream ends.
 */
public class ErrorReader extends Thread {
 InputStream error;

 public ErrorReader(InputStream error) {
  this.error=error;
 }

 public void run() {
  try {
   byte[] buf=new byte[1024];
   int n;
   // read blocks for data and gives -1 at end of stream, which ends the thread.
   while ((n=error.read(buf))>0) {
    System.err.write(buf,0,n);
    System.err.flush();
   }
  } catch (IOException e) {
   e.printStackTrace();
  }
 }
}
