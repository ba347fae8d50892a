/*
 * Declares the local groups table, one row per groupId with name, owner, count, permission and two
 * reserved columns, and exposes its create statements as a schema provider.
 */
package com.syrenor.sdk.core.group;

import com.syrenor.sdk.core.schema.SchemaProvider;
import com.syrenor.sdk.core.schema.SchemaStore;
import com.syrenor.sdk.core.storage.ObservableStorage;

public class GroupTable extends ObservableStorage{

	 /****************** SQL consts **************************/
    /** create group table **/
	public static final String[] CREATE_STATEMENTS = new String[]{
		 "CREATE TABLE IF NOT EXISTS groups ( groupId TEXT default ''  PRIMARY KEY , \n groupName TEXT,  \n roomowner TEXT,  \n count  INTEGER,\n permission INTEGER,\n reserved1 INT,\n reserved2 TEXT);",
			"CREATE UNIQUE INDEX IF NOT EXISTS groupMembersgroupNameIndex ON groups (groupId)"
		 
	 };
	
	public static class GroupTableSchema implements SchemaProvider {

		@Override
		public String[] getCreateStatements() {
			// Returns the shared static array itself, so a caller's changes affect every later
			// use.
			return CREATE_STATEMENTS;
		}
		
	}
	 
	

	 
    private final SchemaStore storage ;

   
    
    public GroupTable(SchemaStore obfuscatedStorage) {
        storage = obfuscatedStorage;
    }
}
