/*
 * Defines five shared Tag constants holding indexes 0 to 4, plus two static helpers: one assigns a
 * queue to an iterator's list and then resets the iterator, the other sums hashes of a record's
 * two fields.
 */
package unnamed;

public class Tag {
   
	public static final Tag two = new Tag(2);
	
	final int index;
	
	static final Tag zero = new Tag(0);
	
	static final Tag one = new Tag(1);
	
	static final Tag three = new Tag(3);
	
	static final Tag four = new Tag(4);
	
	public static void bind(NodeIterator nodeIterator, LinkedQueue handler) {
		
		if (nodeIterator == null)
			nodeIterator.nextNodeAlt();
		
		nodeIterator.list = handler;
		// The reset runs after the list is assigned, so it sees the new handler.
		nodeIterator.reset();
		
	 }
	
	public static int computeHash(Record2 qualifiedNameHolder) {
 
		if (qualifiedNameHolder == null)
			qualifiedNameHolder.validate();
 
		int result = 0;
		
		if (qualifiedNameHolder.first != null)
			result += qualifiedNameHolder.first.hashCode();
 
		if (null != qualifiedNameHolder.second) {
			// For example, hashes 5 and 2 give 5 + 31 * 2 = 67; a null field adds nothing, so two
			// null fields give 0.
			result += 31 * qualifiedNameHolder.second.hashCode();
		}
		return result;
	}
 
	Tag(int index) {
		this.index = index;
	}
	
 
}
