// Stand-in for a user's solver, so that the tester has a program to score. Started by the tester
// as -exec "java stubs/Solver.java". It reads the big graph, then answers each pattern with an
// induced embedding found by bounded backtracking, or -1 when the bound runs out.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class Solver {
 static final long LIMIT=20000000;

 static BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
 static int[][] g;
 static int[][] p;
 static boolean[][] padj;
 static int[] all, order, parent, map;
 static boolean[] used;
 static long work;

 // One message: a count line, then that many integers one a line, in the tester's flat format.
 static int[][] read() throws IOException {
  String line=in.readLine();
  if (line==null)
   return null;
  int[] a=new int[Integer.parseInt(line.trim())];
  for (int i=0; i<a.length; i++)
   a[i]=Integer.parseInt(in.readLine().trim());
  int[][] r=new int[a[0]][];
  int q=1;
  for (int i=0; i<r.length; i++) {
   r[i]=Arrays.copyOfRange(a,q+1,q+1+a[q]);
   q+=a[q]+1;
   Arrays.sort(r[i]);
  }
  return r;
 }

 static boolean adj(int a, int b) { return Arrays.binarySearch(g[a],b)>=0; }

 static boolean fits(int k, int c) {
  int v=order[k];
  if (used[c] || g[c].length<p[v].length)
   return false;
  for (int j=0; j<k; j++) {
   work++;
   if (adj(c,map[order[j]])!=padj[v][order[j]])
    return false;
  }
  return true;
 }

 static boolean place(int k) {
  if (k==order.length)
   return true;
  if (work>LIMIT)
   return false;
  // The first vertex may go anywhere; later ones go next to their parent's image.
  int[] cand=k==0 ? all : g[map[parent[order[k]]]];
  for (int c : cand)
   if (fits(k,c)) {
    map[order[k]]=c;
    used[c]=true;
    if (place(k+1))
     return true;
    used[c]=false;
   }
  return false;
 }

 static boolean solve() {
  int n=p.length;
  padj=new boolean[n][n];
  for (int i=0; i<n; i++)
   for (int u : p[i])
    padj[i][u]=true;
  // BFS order from pattern vertex 0; each later vertex keeps an earlier neighbour as its parent.
  order=new int[n];
  parent=new int[n];
  boolean[] seen=new boolean[n];
  seen[0]=true;
  for (int a=0, b=1; a<b; a++)
   for (int u : p[order[a]])
    if (!seen[u]) {
     seen[u]=true;
     parent[u]=order[a];
     order[b++]=u;
    }
  map=new int[n];
  used=new boolean[g.length];
  work=0;
  return place(0);
 }

 public static void main(String[] args) throws IOException {
  g=read();
  all=new int[g.length];
  for (int i=0; i<all.length; i++)
   all[i]=i;
  while ((p=read())!=null) {
   StringBuilder out=new StringBuilder();
   if (solve())
    for (int v : map)
     out.append(v).append('\n');
   else {
    out.append("-1\n");
    System.err.println("Solver: gave up on H"+p.length);
   }
   System.out.print(out);
   System.out.flush();
  }
 }
}
