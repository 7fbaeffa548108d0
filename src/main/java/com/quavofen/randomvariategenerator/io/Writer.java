package com.quavofen.randomvariategenerator.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** This class can write and read values by formatting them in special ways.*/
public class Writer
{

 /** Control the input. */
 private BufferedReader in;
 /** Control the output. */
 private PrintWriter out;


   
   /** Lines read from the input. */
   private String[] buffer;
   /** Index of the next character in buffer[primLin] to read. */
   private int nextChar;
   /** Index of the line with the next word in the buffer. */
   private int nextTokenLin;
   /** Index of the character with the next word in such line. */
   private int nextTokenCol;
   /** Index of the line of the word actually look at. */
   private int primLin;
   /** Number of lines in the buffer. */
   private int contLin;


 /**
  Open a file or stream to write its representation 
  defined by charactes from any locale.
  @param out  Name of the file for write its codification by characters
  from specific implementation locale.
 */
 public Writer(String out)
 {
  // Any IOException from opening the file is rethrown unchecked, so callers need no throws clause.
  // Only the text of the cause is kept.
  try
  {
   // The second argument turns on auto-flush, so each println is written through at once. A plain
   // print stays buffered until flush or close.
   this.out = new PrintWriter(new FileWriter(out),
                              true);//Open the streams.
   // Starts with an empty five-slot line buffer. There is no input, so nextTokenLin is -1 and
   // isEndOfFile reports true.
   initBuffer();
  }
  catch(IOException e)
  {
   throw new RuntimeException(e.toString());
  }
 }


 /**
  Open a file to read its words, numbers, characters and lines.
  @param in  File to read.
 */
 public Writer(File in)
 {
  // As in the constructor for output, an IOException is rethrown unchecked.
  try
  {
   this.in = new BufferedReader(new FileReader(in));//Open the stream.
   initBuffer();
   // The first word is located in advance, so isEndOfFile is true at once for a file without words.
   findNext();
  }
  catch(IOException e)
  {
   throw new RuntimeException(e.toString());
  }
 }

 
 /**
  Close the stream when garbage collector detect the object
  is not longer in use.
 */
  protected void finalize()
 {
  // close nulls both fields, so finalize after an explicit close does nothing more.
  close();
 }
 
 /**Close the current input and output stream. */
 public void close()
 {
  try
  {
   // Each stream is set to null after closing, so calling close twice has no further effect.
   if(in!=null) { in.close(); in=null; }//Close the streams.
   if(out!=null) { out.close(); out=null; }
  }
  catch(IOException e)
  {
   throw new RuntimeException(e.toString());
  }
 }

 
 /**
  Return true if the next token is located in the end of the file.
  @return true if the next token is located in the end of the file.
 */
 public boolean isEndOfFile()
 {
  // A negative nextTokenLin is the marker findNext leaves when no later line holds a word.
  if(nextTokenLin<0) return true;
  else return false;
 }


 /**
  Check if end of the current line in the input context has been reached.
  @return true if end of line has been reached.
 */
 public boolean isEndOfLine()
 {
  // True once the next word lies on a later buffered line than the one being read.
  if(nextTokenLin!=primLin) return true;
  else return false;
 }


 /**
  Read until the end of the current line. Return a string that represents
  the characters read until the current line end is reached. After we use
  this method, the buffer will be reset, beginning to read aroud next line.
  @return Return a string with the content from the actual point in the
  input up to the end of the line (just last character).
 */
 public String readLine()
 {
  // Returns null when nothing is buffered, so callers can tell end of input from a blank line.
  if(contLin<=0) return null;
  String line=buffer[primLin];  //Use the current line in the buffer.
  // The rest of the line is cut out only when part of it was already consumed. A fully consumed
  // line yields "".
  if(nextChar>0)//Partial read the line.
  {
   if(nextChar>=line.length()) line="";
   else line=line.substring(nextChar);
  }
  // The slot is cleared and the start index advanced, so contLin keeps counting only the lines
  // still held.
  buffer[primLin]=null;  //Discard this line.
  nextChar=0;
  primLin++;
  contLin--;
  // If the cached next word was on the discarded line, it is searched for again. The negative
  // end-of-input marker is left alone.
  if(nextTokenLin>=0 && nextTokenLin<primLin) findNext();
  return line;
 }


 /**
  Read a single character. If our current position is at the end
  of the line then the method returns the new line character.
  Then if we read all the characters in the current line, this line
  will be discarded from the buffer, and next next character look at
  will be the first character in the next line.
  @return The character successive to the current character in the input.
 */
 public char readChar()
 {
  // '\0' marks end of input, because the char return type has no room for -1.
  if(contLin<=0) return '\0'; // special char for end of the file.
  String line=buffer[primLin];  //Use the current line from the buffer.
  char newChar;
  if(nextChar>=line.length()) // If there is no other character from 
  {                          // the current position.
   // Past the last character the line end is reported as '\n' and the line is dropped, so each
   // line yields exactly one newline.
   newChar='\n'; //Return new line character.
   readLine();   //Discard this line.
  }
  else
  {
   newChar=line.charAt(nextChar++);
   // A non-blank character may be the start of the cached next word, so that position is
   // recomputed.
   if(newChar!=' ' && nextTokenLin>=0) findNext();
  }
  return newChar;
 }


 /**
  Returns the next sequence of characters delimited by blank characters. The
  string could contain characters of any type. Line delimiters, individual
  characters are not considered in this method. In case of lines, they're
  considered as blank characters in this concept of word.
  The returned string do not contains blank characters at the beginning 
  or end of the it, but preserves all the remanent blank characters. 
  If a character is recognized as separator, the string containing all 
  characters inmediately to the current position up to the located 
  character just before the separator character is returned.
  It will not read subsequent line from the input to complete the word
  information in case of the new line character does not reach (So in 
  this case the word is always inside one line in the input).
  @return The next string denoted as word that it's
  placed inmediately after the next position.
  @exception RuntimeException If an IOException occurs reading input 
  a RuntimeException is throw.
 */
 public String readString()
 {
  String next=null,line;
  try
  {
   // At end of input this throws EOFException, which is wrapped as RuntimeException below.
   checkEOF();
   line=buffer[nextTokenLin];
   // Lines before the word's line are dropped, and the word's line becomes the only buffered line,
   // in slot 0.
   for(int i=primLin;i<contLin;i++) buffer[i]=null;
   buffer[0]=line;
   primLin=0; nextTokenLin=0; contLin=1;
   int i,size=line.length();
   //Just find the next white space character to identify the word limit.
   for(i=nextTokenCol;i<size;i++) if(line.charAt(i)==' ') break;
   //Return the characters from the next position up to the previous
   //to the next word delimeter.
   next=line.substring(nextTokenCol,i);
   // nextChar points at the blank after the word, or at the line length, so the next scan starts
   // there.
   nextChar=i;
   findNext();  //Discover the next position of the next word in advance.
  }
  catch(IOException e)
  {
   throw new RuntimeException(e.toString());
  }
  return next;
 }


 /**
  Returns the next sequence of characters delimited by blank spaces 
  characters interpreted as sequence of ASCII digits of a int 32 bit value.
  @return The next string in the current input interpreted as int value.
  @exception NumberFormatException If it were not possible to interpret 
  the string denoted as word placed immediately in the input after 
  the last position read.
 */
 public int readInt()
 {
  // A word that is not a decimal int, such as "3.5", throws NumberFormatException. End of input
  // arrives as RuntimeException from readString.
  return Integer.parseInt(readString());
 }


 /**
  Returns the next sequence of characters delimited by blank spaces 
  characters interpreted as a sequence of ASCII digits of a double IEEE 64 bit value.
  @return The next string in the current input interpreted as double value.
  @exception NumberFormatException If it were not possible to interpret 
  the string denoted as word placed immediately in the input after 
  the last position read.
 */
 public double readDouble()
 {
  // Accepts Java double syntax, such as "1e3" or "NaN".
  return Double.parseDouble(readString());
 }
   
 /**
  Init the data structure to hold the information that 
  will be extracted from the source input to avoid input/output access. 
  @exception IOException If there is one.
 */
 private void initBuffer() throws IOException
 {
  // Initial capacity is five lines. appendLine grows the array when the lines already fill it.
  buffer=new String[5];
  // nextTokenLin starts at -1, the marker of no word found, until findNext locates one.
  nextChar=0; nextTokenLin=-1; contLin=0; primLin=0;
 }


 /**
  Check if end of the file has been reached.
  @exception EOFException If the end of file was reached.
 */
 private void checkEOF() throws EOFException
 {
  if(isEndOfFile()) throw new EOFException();
 }


 /**
  Append a line to the current buffer. If there is no more location to allocate
  the new line, it is moved the current cached lines from the beginning of the
  buffer, and in case of neccessity is replaced the old buffer by a new one.
  @param str  String with the characters to be stored in a line of the buffer.
  @return Int index of the line with this new string.
 */
 private int appendLine(String str)
 {
  // With nothing buffered, the next line can go back to slot 0.
  if(contLin==0) primLin=0;
  // When the slot after the last line is past the end, lines are moved to the front. The array is
  // doubled only if they already fill it. Example: length 5, primLin 2, contLin 3 copies the lines
  // to slots 0..2 without growth. With primLin 0 and contLin 5, the array becomes length 10.
  if((primLin+contLin)>=buffer.length)
  {
   String[] src=buffer;
   if(contLin>=buffer.length) buffer=new String[2*buffer.length];
   System.arraycopy(src,primLin,buffer,0,contLin);
   // nextTokenLin shifts with the moved lines, so it keeps naming the same line.
   nextTokenLin-=primLin;
   primLin=0;
  }
  buffer[primLin+contLin]=str;
  return (primLin+(contLin++));
 }


 /**
  Locate the next word after next position in the input context.
  If the current line has no more words, lines are read from the input
  and appended to the buffer until one with a word is found.
  This method read the text and retrieve internally
  the position for the next token in advance.
  @exception RuntimeException If an IOException occurs reading input.
 */
 private void findNext()
 {
  try
  {
   // The current line is scanned from nextChar first. Only ' ' counts as a separator, so tabs are
   // part of a word.
   String line=buffer[primLin]; //Use the current line from the buffer.
   if(line!=null)
   {
    int size=line.length();
    //If there is a next character with a non white space,
    //that character is just next position of the new word.
    for(int i=nextChar;i<size;i++)
    {
     if(line.charAt(i)!=' ')
     {
      nextTokenCol=i;
      return;
     }
    }
   }
   //If we expand the buffer, then valid line index and columns
   //for the next token must begin in an invalid index for both 
   //and this way we know the next word hasn't been discovered.
   nextTokenCol=-1; nextTokenLin=-1;
   // Reading stops at the first line with a non-blank. Blank lines read before it are still
   // buffered, so readLine and readChar see them.
   while((line=in.readLine())!=null)
   {
    int size=line.length();
    // Appending this line to the buffer plus erasing old lines.
    // And if location in the buffer hasn't been allocated is 
    // created a copy of the characters that constitute this line.
    for(int i=0;i<size;i++) //Discovering the next token position.
    {
     if(line.charAt(i)!=' ') // If it's a char.
     {
      nextTokenCol=i;  //Binding the token position.
      nextTokenLin=appendLine(line);
      return;
     }
    }
    // A line of blanks only is kept, and the search goes on to the next input line.
    appendLine(line);
   }
  }
  catch(IOException e)
  {
   throw new RuntimeException(e.toString());
  }
 }


 /**
  Print a character into output.
  @param c  Character to be printed in.
 */
 public void print(char c) { out.print(String.valueOf(c)); }


 /**
  Print a string into output.
  @param str  String to be printed in.
 */
 public void print(String str) { out.print(str); }


 /**
  Print an int into output.
  @param i  int to be printed in.
 */
 public void print(int i) { out.print(i); }


 /**
  Print a double into output.
  @param x  double value to print in.
 */
 public void print(double x) { out.print(x); }


 /**
  Print an double with a formatted presition into output. The value will
  return a string with as big as number of digits right of the 
  decimal point are, such number is determined by precision.
  @param x  double value to print in.
  @param precision  Int value with the amount of digits right of 
  the decimal point. 0 or negative values mean round at double value.
 */
 public void print(double x,int precision) {out.print(formatDouble(x,precision));}


 /**
  Print a new line into the current output instance.
 */
 public void println() { out.println(); }


 /**
  Print a character into output.
  @param c  Character to be printed in.
 */
 public void println(char c) { out.println(String.valueOf(c)); }


 /**
  Print a string into output.
  @param str  String to be printed in.
 */
 public void println(String str) { out.println(str); }


 /**
  Print an int into output.
  @param i  int to be printed in.
 */
 public void println(int i) { out.println(i); }


 /**
  Print a double into output.
  @param x  double value to print in.
 */
 public void println(double x) { out.println(x); }


 /**
  Print an double with a formatted presition into output. The value will
  return a string with as big as number of digits right of the 
  decimal point are, such number is determined by precision.
  @param x  double value to print in.
  @param precision  Int value with the amount of digits right of the 
  decimal point. 0 or negative values mean round at double value.
 */
 public void println(double x,int precision)
 {
  out.println(formatDouble(x,precision));
 }


 /**
  Flush the current buffer, just write the string that has been sended
  to the buffer to its destiny.
 */
 public void flush() { out.flush(); }

 
 /**
  Return a formated string representation of a double value. 
  The method will change this way the string representation of the
  value x. It will produce a string with as big as number of digits
  right of the decimal point that are specified by parameter.
  Changing this way the real representation of the value and 
  emulating the way of the printf function in the C language.
  @param x  Double value to make a formated string representation.
  @param precision  Int value with the amount of digits right of 
  the decimal point. 0 or negative values mean round at double value.
  @return String formated with the argument that represents double x
  in a similar form that a number with #.### representation in the C format.
 */
 private String formatDouble(double x,int precision)
 {
  // With precision 0 or less the value is rounded to a whole number. For example 2.5 gives "3" and
  // -2.5 gives "-2", because Math.round rounds half up.
  if(precision<=0) return String.valueOf(Math.round(x));
  StringBuffer res=new StringBuffer();
  // Scales and rounds to an integer of digits. For example x=3.14159 with precision 2 gives 314.
  long aprox=Math.round(x*Math.pow(10.0,precision));
  // The sign is written separately, so num holds digits only.
  if(x<0.0) {aprox=-aprox; res.append('-');}
  String num=String.valueOf(aprox);
  // n is the number of digits before the point. For example x=0.05 with precision 3 gives num "50"
  // and n=-1, so one zero is padded: "0.050".
  int n=num.length()-precision;
  if(n<=0)
  {
   res.append("0.");
   for(int i=0;i<(-n);i++) res.append('0');
   res.append(num);
  }
  else
  {
   char[] array=num.toCharArray();
   // For example num "314" with n=1 gives "3.14".
   res.append(array,0,n).append('.').append(array,n,precision);
  }
  return(res.toString());
 }

}
