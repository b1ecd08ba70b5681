/*
 * Exercises Tester with JUnit: bad arguments in a separate JVM, the disk cache for a seeded graph,
 * the small helpers encode, uniq and bfs, sampled patterns against induced subgraphs, and a full
 * scoring run of the stub solver. The static Tester.useCache is shared across tests, so each test
 * that generates a graph sets it itself.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

public class TesterTest {
 @Test
 void usageOnBadArguments() throws Exception {
  // The first set lacks -exec and the second has a non-numeric seed; both must fail before any
  // cache file is written.
  for (String[] a : new String[][] { { "-seed","1" },{ "-exec","java stubs/Solver.java","-seed","abc" } }) {
   // Loads Tester from target/classes, so the main classes must be compiled first.
   ProcessBuilder b=new ProcessBuilder(System.getProperty("java.home")+"/bin/java","-cp","target/classes","Tester");
   b.command().addAll(Arrays.asList(a));
   Process p=b.redirectErrorStream(true).start();
   String out=new String(p.getInputStream().readAllBytes());
   assertEquals(1,p.waitFor());
   assertTrue(out.contains("Usage: java -jar Tester.jar -exec <cmd> -seed <seed> [-nocache]"),out);
  }
  assertFalse(new File("cache.abc").exists());
 }

 @Test
 void cacheRestoresGraph() throws Exception {
  File f=new File("cache.125");
  f.delete();
  Tester.useCache=true;
  try {
   Tester a=new Tester();
   a.generate("125");
   assertTrue(f.exists());
   Tester b=new Tester();
   b.generate("125");
   assertTrue(Arrays.deepEquals(a.graph,b.graph));
   assertArrayEquals(a.degree,b.degree);
   assertNull(b.x);
   // Lists this JVM's open descriptors through Linux /proc, so the test fails if the cache file is
   // still held open.
   for (File d : new File("/proc/self/fd").listFiles())
    assertNotEquals(f.getCanonicalPath(),d.getCanonicalPath());
  } finally {
   f.delete();
  }
 }

 @Test
 void rules() {
  Tester t=new Tester();
  // Flat form: vertex count 2, then for each vertex its degree and neighbours.
  assertArrayEquals(new int[] { 2,1,1,1,0 },t.encode(new int[][] { { 1 },{ 0 } }));
  assertArrayEquals(new int[] { 1,2,3 },t.uniq(new int[] { 3,1,3,2,1 },5,true));
  assertArrayEquals(new int[] { 2 },t.uniq(new int[] { 3,1,3,2,1 },3,false));

  t.N=5;
  t.graph=new int[][] { { 1 },{ 0,2 },{ 1 },{ 4 },{ 3 } };
  // Components are 0-1-2 and 3-4.
  assertEquals(3,t.bfs());
 }

 @Test
 void subgraphMatchesSample() {
  Tester.useCache=false;
  Tester t=new Tester();
  t.generate("70");
  int[][] s;
  while ((s=t.sample(6))==null);
  assertTrue(Arrays.deepEquals(t.densify(s),t.subgraph(t.ids)));

  // Finds a vertex whose degree differs from vertex 0's, so swapping their ids must change the
  // subgraph.
  int j=1;
  while (s[0].length==s[j].length)
   j++;
  int[] m=t.ids.clone();
  m[0]=t.ids[j];
  m[j]=t.ids[0];
  assertFalse(Arrays.deepEquals(t.densify(s),t.subgraph(m)));
 }

 @Test
 void scoresStandInSolver() {
  Tester.useCache=false;
  PrintStream old=System.out;
  ByteArrayOutputStream buf=new ByteArrayOutputStream();
  System.setOut(new PrintStream(buf,true));
  double score;
  try {
   score=new Tester().runTest("java stubs/Solver.java","70");
  } finally {
   System.setOut(old);
   // Stops the solver even when runTest throws.
   Tester.proc.destroy();
  }
  assertTrue(score>0);
  assertTrue(buf.toString().contains("H5 matched correctly!"));
 }
}
