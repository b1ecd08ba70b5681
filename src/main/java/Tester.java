/*
 * Builds a seeded random graph, sends it to an external program, then asks that program to find
 * randomly relabelled connected pieces of it. runTest drives the flow: startProcess opens the
 * pipes, generate fills graph and degree, encode and initialize send the graph, and each sample,
 * encode and query round checks one answer with densify and subgraph. The instance fields random,
 * graph, degree and N are shared by all these steps, so generate must run before sample, bfs or
 * subgraph, and startProcess must run before initialize or query.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class Tester {
 Random random;
 static boolean useCache = true;

 int[][] graph;
 int[] degree;
 int[] x;
 int[] y;
 int[] ids;
 int N;

 static Process proc;
 InputStream inputStream;
 OutputStream outputStream;
 BufferedReader reader;

 int[] realloc(int[] x, int s) {
  int[] y=new int[s];
  System.arraycopy(x,0,y,0,Math.min(x.length,y.length));
  return y;
 }

 void addEdge(int a, int b) {
  // Each list starts with room for one entry and doubles when full, so a vertex with degree 5
  // grows through lengths 1, 2, 4 and 8.
  if (degree[a]==graph[a].length)
   graph[a]=realloc(graph[a],degree[a]*2);
  graph[a][degree[a]++]=b;
 }

 /**
  * Sorts the first length entries and moves each distinct value left by the number of duplicates
  * seen so far; for example [3,1,3,2] becomes [1,2,3] with newlen 3. The code reads a[0], so
  * length must be at least 1.
  */
 int[] uniq(int[] a, int length, boolean rv) {
  Arrays.sort(a,0,length);
  int shift=0;
  int last=a[0];
  for (int i=1; i<length; i++) {
   int x=a[i];
   if (x==last)
    shift++;
   else {
    a[i-shift]=x;
    last=x;
   }
  }
  int newlen=length-shift;
  if (rv) {
   int[] ans=new int[newlen];
   System.arraycopy(a,0,ans,0,newlen);
   return ans;
  } else
   return new int[] { newlen };
 }

 double sq(double x) { return x*x; }

 void generate(String seed) {
  try {
   random=SecureRandom.getInstance("SHA1PRNG");
   random.setSeed(Long.parseLong(seed));
  } catch (Exception e) {
   e.printStackTrace();
  }

  // alpha lies in [-3,-1), deg in [2,30] and N in [1000,20000].
  double alpha=-(random.nextDouble()*2+1);
  int deg=random.nextInt(29)+2;

  N=1000+random.nextInt(19001);
  System.out.println("N = "+N);
  System.out.println("alpha = "+(-alpha));
  System.out.println("deg = "+deg);

  if (useCache) {
   try {
   File f=new File("cache."+seed);
   // A cached file restores graph and degree and returns early, so x and y are not filled on that
   // path.
   if (f.exists()) {
    try (FileInputStream in=new FileInputStream(f); ObjectInputStream s=new ObjectInputStream(in)) {
    graph=(int[][])s.readObject();
    degree=(int[])s.readObject();
    return;
    }
   }
   } catch (Exception e) {
    e.printStackTrace();
   }
  }
  graph=new int[N][];
  degree=new int[N];

  x=new int[N];
  y=new int[N];

  double[] terms=new double[N];

  for (int i=0; i<N; i++) {
   x[i]=random.nextInt(1<<20);
   y[i]=random.nextInt(1<<20);
   graph[i]=new int[1];
  }

  for (int i=0; i<N; i++) {
   for (int j=0; j<N; j++) {
    double sqdist=sq(x[i]-x[j])+sq(y[i]-y[j]);
    if (i==j)
     terms[j]=0;
    else
     terms[j]=Math.pow(Math.sqrt(sqdist)+1,alpha);
   }
   // prefix sums, so neighbours are picked with probability proportional to (distance+1)^alpha
   for (int j=1; j<N; j++)
    terms[j]+=terms[j-1];

   for (int j=0; j<deg; j++) {
    // A miss gives -(insertion point)-1, which is turned back into the first index whose prefix
    // sum exceeds the key; with sums [0,0.5,0.8,1.0] and key 0.6 this is index 2.
    int pos=Arrays.binarySearch(terms,random.nextDouble()*terms[N-1]);
    if (pos<0)
     pos=-pos-1;
    // Edges are added both ways, so every list holds in and out picks and may hold repeats until
    // uniq runs.
    addEdge(i,pos);
    addEdge(pos,i);
   }
  }
  int sum=0;
  for (int i=0; i<N; i++) {
   graph[i]=uniq(graph[i],degree[i],true);
   degree[i]=graph[i].length;
   sum+=degree[i];
  }
  System.out.println("Total degree of all vertices = "+sum);

  if (useCache) {
   try {
   File f=new File("cache."+seed);
   ObjectOutputStream s=new ObjectOutputStream(new FileOutputStream(f));
   s.writeObject(graph);
   s.writeObject(degree);
   s.close();
  } catch (Exception e) {
    e.printStackTrace();
  }
 }
 }

 /**
  * Returns the vertex count of the largest connected component, found by a queue-array BFS from
  * each unvisited vertex; b is the number of vertices reached from start.
  */
 int bfs() {
  int[] q=new int[N];
  boolean[] visited=new boolean[N];
  int largest=0;

  for (int start=0; start<N; start++)
   if (!visited[start]) {
    q[0]=start;
    visited[start]=true;
    int a=0, b=1;

    while (a<b) {
     int cur=q[a++];
     for (int i=0; i<graph[cur].length; i++) {
      int nxt=graph[cur][i];
      if (!visited[nxt]) {
       visited[nxt]=true;
       q[b++]=nxt;
      }
     }
    }
    if (b>largest)
     largest=b;
   }
  return largest;
 }

 void shuffle(int[] a) {
  for (int i=1; i<a.length; i++) {
   int ni=random.nextInt(i+1);
   int tmp=a[i];
   a[i]=a[ni];
   a[ni]=tmp;
  }
 }

 /**
  * Grows a connected set of s vertices: the neighbours of each newly added vertex are appended to
  * list, repeats included, and the next vertex is drawn from list until an unused one comes up.
  * Returns null when no unused candidate is left, and runTest then retries.
  */
 int[][] sample(int s) {
  int[] put=new int[N];
  ids=new int[s];
  int[] list=new int[1<<20];
  int count=0;

  int base=random.nextInt(N);
  put[base]=1;
  ids[0]=base;
  for (int i=1; i<s; i++) {
   int last=ids[i-1];
   for (int j=0; j<degree[last]; j++) {
    if (count==list.length)
     list=realloc(list,list.length*2);
    list[count++]=graph[last][j];
   }

   boolean possible=false;
   for (int j=0; j<count; j++)
    if (put[list[j]]==0) {
     possible=true;
     break;
    }
   if (!possible)
    return null;

   do {
    ids[i]=list[random.nextInt(count)];
   } while (put[ids[i]]==1);
   put[ids[i]]=1;
  }
  // Shuffling hides the growth order; ids keeps the true vertex for each new label.
  shuffle(ids);

  for (int i=0; i<s; i++)
   put[ids[i]]=i+1;

  int[][] ans=new int[ids.length][];

  for (int i=0; i<s; i++) {
   int node=ids[i];
   ans[i]=new int[1];
   int length=0;

   for (int j=0; j<graph[node].length; j++) {
    int nb=graph[node][j];
    if (put[nb]>0) {
     if (length==ans[i].length)
      ans[i]=realloc(ans[i],length*2);
     ans[i][length++]=put[nb]-1;
    }
   }
   ans[i]=realloc(ans[i],length);
   Arrays.sort(ans[i]);
  }

  return ans;
 }

 /**
  * Flattens adjacency lists as [n, len0, neighbours of 0, len1, ...]; for {{1},{0}} count is
  * 1+2+2=5 and the result is [2,1,1,1,0].
  */
 int[] encode(int[][] graph) {
  int count=1;
  for (int i=0; i<graph.length; i++)
   count+=graph[i].length+1;

  int[] ans=new int[count];
  int p=0;
  ans[p++]=graph.length;
  for (int i=0; i<graph.length; i++) {
   ans[p++]=graph[i].length;
   for (int j=0; j<graph[i].length; j++)
    ans[p++]=graph[i][j];
  }
  return ans;
 }

 /**
  * Builds the adjacency matrix induced on the vertices of a, with row i standing for a[i].
  */
 public boolean[][] subgraph(int[] a) {
  int[] put=new int[N];
  boolean[][] result=new boolean[a.length][a.length];

  for (int i=0; i<a.length; i++)
   put[a[i]]=i+1;

  for (int i=0; i<a.length; i++) {
   int v=a[i];
   for (int j=0; j<graph[v].length; j++) {
    int u=graph[v][j];
    if (put[u]>0) {
     result[i][put[u]-1]=true;
    }
   }
  }
  return result;
 }

 public boolean[][] densify(int[][] a) {
  boolean[][] result=new boolean[a.length][a.length];
  for (int i=0; i<a.length; i++)
   for (int j=0; j<a[i].length; j++)
    result[i][a[i][j]]=true;
  return result;
 }

 /**
  * Sends one integer per line, the first being the count of those that follow, then reads graph[0]
  * lines, the number of query vertices; a -1 stops the read and yields null.
  */
 int[] query(int[] graph) throws IOException {
  StringBuffer buf=new StringBuffer();
  buf.append(graph.length).append('\n');
  for (int i=0; i<graph.length; i++)
   buf.append(graph[i]).append('\n');

  outputStream.write(buf.toString().getBytes());
  outputStream.flush();

  int[] ans=new int[graph[0]];
  for (int i=0; i<ans.length; i++) {
   ans[i]=Integer.parseInt(reader.readLine());
   if (ans[i]==-1)
    return null;
  }
  return ans;
 }

 /**
  * Uses the same line framing as query but expects no reply.
  */
 void initialize(int[] graph) throws IOException {
  StringBuffer buf=new StringBuffer();
  buf.append(graph.length).append('\n');
  for (int i=0; i<graph.length; i++)
   buf.append(graph[i]).append('\n');

  outputStream.write(buf.toString().getBytes());
  outputStream.flush();
 }

 boolean startProcess(String cmd) {
  try {
   proc=Runtime.getRuntime().exec(cmd);
   outputStream=proc.getOutputStream();
   inputStream=proc.getInputStream();
   reader=new BufferedReader(new InputStreamReader(inputStream));

   ErrorReader error=new ErrorReader(proc.getErrorStream());
   error.start();
   return true;
  } catch (Exception e) {
   e.printStackTrace();
   return false;
  }
 }

 public double runTest(String cmd, String seed) {
  if (!startProcess(cmd))
   return 0;
  generate(seed);

  try {
   random=SecureRandom.getInstance("SHA1PRNG");
   // Reseeding from the seed's hash gives sampling its own stream, separate from the one used to
   // build the graph.
   random.setSeed(new Long(seed).hashCode());
  } catch (Exception e) {
   e.printStackTrace();
  }

  try {
   initialize(encode(graph));
  } catch (Exception e) {
   e.printStackTrace();
   return 0;
  }

  // Query sizes run from 5 up to the largest component, because sample can only grow inside one
  // component.
  int limit=bfs();
  for (int len=5; len<=limit; len++) {
   int[][] queryGraph=null; 
   while ((queryGraph=sample(len))==null);

   int[] ans=null;
   try {
    ans=query(encode(queryGraph));
   } catch (Exception e) {
    e.printStackTrace();
    // Each failure at size len scores len-5, the number of sizes already matched.
    return len-5;  
   }
   if (ans==null)
    return len-5; 

   if (ans.length!=len) {
    System.err.println("Invalid return");
    return len-5;   
   }
   for (int i=0; i<len; i++) {
    if (ans[i]<0 || ans[i]>=N) {
     System.err.println("Invalid return");
     return len-5;
    }
    for (int j=0; j<i; j++)
     if (ans[i]==ans[j]) {
      System.err.println("Non-distinct elements in return.");
      return len-5;
     }
   }

   // The matrices must match row by row, so the answer has to keep both the edges and the
   // non-edges of the query under the returned mapping.
   boolean[][] expected=densify(queryGraph);
   boolean[][] actual=subgraph(ans);
   
   for (int i=0; i<len; i++)
    if (!Arrays.equals(actual[i],expected[i])) {
     System.err.println("Mismatch for query H"+len);
     return len-5;
    }
   System.out.println("H"+len+" matched correctly!");
  }
  // Every size passed, giving limit-4 matches; limit 12 scores 8.
  return limit-4;
 }

 static void usage() {
  System.err.println("Usage: java -jar Tester.jar -exec <cmd> -seed <seed> [-nocache]");
  System.exit(1);
 }

 public static void main(String[] args) {
  Tester tester=new Tester();
  String cmd=null, seedString=null;

  // Each flag that takes a value checks that one follows before consuming it; an unknown argument
  // ends the run through usage.
  for (int i=0; i<args.length; i++) {
   if (args[i].equals("-exec")) {
    if (i+1==args.length) usage();
    cmd=args[++i];
   } else if (args[i].equals("-seed")) {
    if (i+1==args.length) usage();
    seedString=args[++i];
   } else if (args[i].equals("-nocache")) {
    useCache=false;
   } else {
    usage();
   }
  }
  if (cmd==null || seedString==null) usage();
  try { Long.parseLong(seedString); } catch (NumberFormatException e) { usage(); }

  System.out.println("Score = "+tester.runTest(cmd,seedString));
  System.exit(0);
 }
}
